/*
 * An alarm raised by the page; it is serializable so that it can travel in an intent extra.
 */
package com.gz.knightonline.models;

import java.io.Serializable;

public class AlarmItem implements Serializable {
    public String type;
    public String msg;
}
