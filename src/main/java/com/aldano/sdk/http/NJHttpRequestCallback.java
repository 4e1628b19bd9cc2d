/*
 * Base class for request callbacks; NJHttpUtil calls deliver for each outcome, and deliver chooses
 * the thread the result arrives on.
 */
package com.aldano.sdk.http;

import android.content.Context;
import android.os.Handler;

/**
 * Result of one request: onSuccess with the reply's data when its code is 200, onFail with the
 * code and message otherwise. Called on the request's thread unless callbackOnUI was set.
 */
public abstract class NJHttpRequestCallback {
    /**
     * Null means deliver runs the callback directly on the worker thread that called it.
     */
    private Handler uiHandler;

    public abstract void onSuccess(String data);

    public void onFail(int code, String message) {
    }

    /**
     * Delivers the result on the main thread of the given context.
     */
    public NJHttpRequestCallback callbackOnUI(Context context) {
        // Returns this, so the call can be chained where the callback is created.
        uiHandler = new Handler(context.getMainLooper());
        return this;
    }

    /**
     * Package-private, so only NJHttpUtil in this package calls it; message carries the data on
     * success and the error text on failure.
     */
    void deliver(final boolean success, final int code, final String message) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (success) {
                    onSuccess(message);
                } else {
                    onFail(code, message);
                }
            }
        };
        if (uiHandler != null) {
            uiHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
