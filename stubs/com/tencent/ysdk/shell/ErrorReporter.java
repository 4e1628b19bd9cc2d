/*
 * Stand-in for the YSDK shell's error reporter (com.tencent.ysdk.shell.ErrorReporter), which is not
 * served. Errors are logged.
 */
package com.tencent.ysdk.shell;

import android.util.Log;

public class ErrorReporter {
    public static void report(String tag, Throwable e) {
        Log.e(tag == null ? Logger.TAG : tag, "error", e);
    }
}
