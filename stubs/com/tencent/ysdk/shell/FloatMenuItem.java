/*
 * Stand-in for the YSDK shell's float menu tab (com.tencent.ysdk.shell.FloatMenuItem), which is not
 * served. A tab is read from its JSON object: name, url, uniqId, source, category, reportTag,
 * tabTag, loadMode, nativeView (true shows a native page instead of the url) and redPoint (0 or 1).
 */
package com.tencent.ysdk.shell;

import android.graphics.Color;
import android.view.View;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class FloatMenuItem {
    private static final int SELECTED_COLOR = Color.parseColor("#2F7BFF");
    private final JSONObject json;
    private int redPointState;
    private boolean active;
    private String[] iconData;
    private WeakReference<TabInfo> tabInfoRef;
    private WeakReference<NativeViewHolder> nativeViewRef;

    public FloatMenuItem(JSONObject json) {
        this.json = json;
        redPointState = json.optInt("redPoint");
    }

    /** Selected tabs are blue; others follow the theme, light text on dark and dark on light. */
    public void bindView(MenuItemView view, boolean selected, boolean darkMode) {
        view.setSelected(selected);
        view.nameText.setTextColor(selected ? SELECTED_COLOR : darkMode ? Color.WHITE : Color.BLACK);
    }

    public String getName() {
        return json.optString("name");
    }

    public String getUrl() {
        return json.optString("url");
    }

    public String getUniqId() {
        return json.optString("uniqId");
    }

    public String getSource() {
        return json.optString("source");
    }

    public String getCategory() {
        return json.optString("category");
    }

    public String getReportTag() {
        return json.optString("reportTag");
    }

    public String getLoadMode() {
        return json.optString("loadMode");
    }

    public boolean isNativeView() {
        return json.optBoolean("nativeView");
    }

    public JSONObject getExtraJson() {
        return json;
    }

    public boolean hasRedPoint() {
        return redPointState != 0;
    }

    public int getRedPointVisibility() {
        return hasRedPoint() ? View.VISIBLE : View.GONE;
    }

    public void setRedPointState(int state) {
        redPointState = state;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setIconData(String[] iconData) {
        this.iconData = iconData;
    }

    public WeakReference<TabInfo> getTabInfoRef() {
        return tabInfoRef;
    }

    public void setTabInfo(TabInfo tabInfo) {
        tabInfoRef = new WeakReference<>(tabInfo);
    }

    public WeakReference<NativeViewHolder> getNativeViewRef() {
        return nativeViewRef;
    }

    public void setNativeView(NativeViewHolder holder) {
        nativeViewRef = new WeakReference<>(holder);
    }
}
