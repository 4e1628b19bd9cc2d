/*
 * Stand-in for the YSDK shell's browser factory
 * (com.tencent.ysdk.shell.framework.web.browser.BrowserFactory), which is not served.
 */
package com.tencent.ysdk.shell.framework.web.browser;

public class BrowserFactory {
    /** Type 1 is the float menu's browser, the only one there is. */
    public static BrowserController create(int type, FloatWindowWebView view) {
        return new BrowserController(view);
    }
}
