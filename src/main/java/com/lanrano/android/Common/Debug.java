/*
 * Static switch plus two logging methods; the switch is shared across the process, starts off, and
 * changes only through setDebugLog.
 */
package com.lanrano.android.Common;

/**
 * Tagged logger of the plug-ins. Log writes only while debug logging is on; Error always writes.
 */
public class Debug {
    private static boolean sDebugLog = false;

    public static void setDebugLog(boolean debugLog) {
        sDebugLog = debugLog;
    }

    public static void Log(String tag, String msg) {
        if (sDebugLog) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void Error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
