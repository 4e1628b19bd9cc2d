/*
 * Stand-in for the YSDK shell's float window web view
 * (com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView), which is not served: a frame
 * around one WebView.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class FloatWindowWebView extends FrameLayout {
    private final WebView webView;

    public FloatWindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getContentView() {
        return webView;
    }

    public void resume() {
        webView.onResume();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
