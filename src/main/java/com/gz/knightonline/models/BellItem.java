/*
 * A bell request from the page: the name of a sound resource and a loop count.
 */
package com.gz.knightonline.models;

public class BellItem {
    public String resource;
    public int loop;
}
