/*
 * Stand-in for the YSDK shell's tab info factory (com.tencent.ysdk.shell.TabInfoFactory), which is
 * not served.
 */
package com.tencent.ysdk.shell;

public class TabInfoFactory {
    /** The tab's "tabTag" from its configuration, or null when it has none. */
    public static TabInfo create(FloatMenuItem item) {
        String tag = item.getExtraJson().optString("tabTag");
        return tag.isEmpty() ? null : new TabInfo(tag);
    }
}
