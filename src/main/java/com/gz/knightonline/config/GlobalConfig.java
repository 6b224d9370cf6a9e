/*
 * Holds the server address that the web view loads and get_api answers; the default applies when
 * the property is unset.
 */
package com.gz.knightonline.config;

public class GlobalConfig {

    /**
     * 服务器地址, set by the system property server.url so that runs and tests point it at this
     * machine
     */
    public static final String URL = System.getProperty("server.url", "http://203.0.113.10");
}
