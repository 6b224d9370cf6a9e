/*
 * A local file request: a path such as assets:name, and an answer type of text or image.
 */
package com.gz.knightonline.models;

public class FileParams {
    public String path;
    public String type;
}
