/*
 * Stand-in for the YSDK shell's tab info (com.tencent.ysdk.shell.TabInfo), which is not served.
 */
package com.tencent.ysdk.shell;

public class TabInfo {
    private final String tag;

    public TabInfo(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
