/*
 * Stand-in for the YSDK shell's float window configuration (com.tencent.ysdk.shell.FloatConfig),
 * which is not served. It holds what the float window hands in with update().
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FloatConfig {
    private static final FloatConfig instance = new FloatConfig();
    private boolean darkMode;
    private boolean preloadEnabled;
    private String bafuUrl;
    private String backgroundUrl;
    private String backgroundColor;
    private List<FloatMenuItem> tabs;

    public static FloatConfig getInstance() {
        return instance;
    }

    /**
     * Takes darkMode, preload, bafuUrl, backgroundUrl, backgroundColor ("#RRGGBB") and tabs, an
     * array of tab objects (see FloatMenuItem). Missing keys read as false, "" and no tabs.
     */
    public void update(JSONObject config) {
        darkMode = config.optBoolean("darkMode");
        preloadEnabled = config.optBoolean("preload");
        bafuUrl = config.optString("bafuUrl");
        backgroundUrl = config.optString("backgroundUrl");
        backgroundColor = config.optString("backgroundColor");
        JSONArray array = config.optJSONArray("tabs");
        tabs = null;
        if (array != null) {
            tabs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                tabs.add(new FloatMenuItem(array.optJSONObject(i)));
            }
        }
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public List<FloatMenuItem> getTabs() {
        return tabs;
    }

    public String getBafuUrl() {
        return bafuUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
