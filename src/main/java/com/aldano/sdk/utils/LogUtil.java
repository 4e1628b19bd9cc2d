/*
 * Thin wrappers over android.util.Log that fix the tag to AldaNoSDK, so all SDK lines can be
 * filtered by that one tag.
 */
package com.aldano.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class LogUtil {
    public static final String TAG = "AldaNoSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
