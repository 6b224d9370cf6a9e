/*
 * A picture choice from the page, whose type picks album or camera.
 */
package com.gz.knightonline.models;

public class JsImageParam {
    public String type;
}
