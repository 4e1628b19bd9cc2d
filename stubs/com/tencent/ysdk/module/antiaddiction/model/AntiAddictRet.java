/*
 * Stand-in for Tencent YSDK's anti-addiction instruction, which is not served.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int modal;
    public int type;
    public String title;
    public String content;
    public String url;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", modal=" + modal + ", title=" + title + ", url=" + url + "}";
    }
}
