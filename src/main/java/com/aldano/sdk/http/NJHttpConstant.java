/*
 * Keeps the server base and the endpoints built from it.
 */
package com.aldano.sdk.http;

/**
 * Addresses of the union server. ComponentFactory sets them from the settings file when it loads
 * it, before any request is made.
 */
public class NJHttpConstant {
    public static String unionHttpHost = "";
    public static String HTTP_CONFIG_INIT = "";
    public static String HTTP_EVENT_LOG = "";

    public static void setUnionHttpHost(String host) {
        unionHttpHost = host;
        // Plain concatenation, so the host needs its trailing slash; a host without one runs
        // straight into "unionapi".
        HTTP_CONFIG_INIT = host + "unionapi/config/init";
        HTTP_EVENT_LOG = host + "unionapi/log/event";
    }
}
