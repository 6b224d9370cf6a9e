/*
 * The logged-in user that the page reports and later reads back, token included.
 */
package com.gz.knightonline.models;

public class User {
    public int id;
    public String name;
    public String phone;
    public String token;
}
