/*
 * Stand-in for the YSDK shell's H5 browser controller
 * (com.tencent.ysdk.shell.framework.web.browser.BrowserController), which is not served. It drives
 * the WebView of a FloatWindowWebView; a page asks to close through the JavaScript bridge
 * JS_BRIDGE, e.g. YSDKBrowser.close(3).
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserController {
    public static final String JS_BRIDGE = "YSDKBrowser";
    private final WebView webView;
    private boolean autoLoad = true;
    private BrowserMode mode;
    private BrowserListener listener;
    private int pageState;
    private boolean nightMode;

    public enum BrowserMode {
        FLOAT_MENU
    }

    public interface BrowserListener {
        void onPageStart();

        void onPageFinish();

        void onClose(int closeType);
    }

    /** What a page calls; the close reaches the listener on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void close(final int closeType) {
            webView.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onClose(closeType);
                    }
                }
            });
        }
    }

    public BrowserController(FloatWindowWebView view) {
        webView = view.getContentView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStart();
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinish();
                }
            }
        });
        webView.addJavascriptInterface(new Bridge(), JS_BRIDGE);
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setMode(BrowserMode mode) {
        this.mode = mode;
    }

    public void setListener(BrowserListener listener) {
        this.listener = listener;
    }

    /** 4 while a native page shows over the browser, which then hides its page; 0 shows it. */
    public void setPageState(int state) {
        pageState = state;
        webView.setVisibility(state == 4 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
