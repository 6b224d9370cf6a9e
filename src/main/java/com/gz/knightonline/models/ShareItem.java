/*
 * The fields of a link to share, as the page sends them.
 */
package com.gz.knightonline.models;

public class ShareItem {
    public String title;
    public String url;
    public String text;
    public String comment;
    public String site;
}
