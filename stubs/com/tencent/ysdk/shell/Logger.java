/*
 * Stand-in for the YSDK shell's logger (com.tencent.ysdk.shell.Logger), which is not served.
 * It writes to android.util.Log.
 */
package com.tencent.ysdk.shell;

import android.util.Log;

public class Logger {
    public static final String TAG = "YSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
