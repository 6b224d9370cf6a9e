/*
 * A route request for navigation, holding a start and an end position.
 */
package com.gz.knightonline.models;

public class PlanNodeMap {
    public LocationData from;
    public LocationData to;
}
