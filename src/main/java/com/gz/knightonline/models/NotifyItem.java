/*
 * A notification request: its text, and whether it makes a sound or vibrates.
 */
package com.gz.knightonline.models;

public class NotifyItem {
    public String text;
    public boolean sound;
    public boolean vibrate;
}
