/*
 * A shared map of string settings; its keys come from the settings file and from code such as
 * init.
 */
package com.aldano.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK and channel settings by key, read from the settings file and added to at run time.
 */
public class AldaNoSDKParams {
    /**
     * A later put with the same key replaces the earlier value.
     */
    private final Map<String, String> configs = new HashMap<String, String>();

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    public int getInt(String key) {
        try {
            // Integer.parseInt throws NumberFormatException both for null and for text such as
            // "abc", so either case returns 0.
            return Integer.parseInt(configs.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
