/*
 * One position as decimal strings, with an optional geocoded address line.
 */
package com.gz.knightonline.models;

public class LocationData {
    public String lat;
    public String lng;
    public String address;
}
