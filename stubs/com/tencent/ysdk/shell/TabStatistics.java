/*
 * Stand-in for the YSDK shell's tab statistics (com.tencent.ysdk.shell.TabStatistics), which is not
 * served. A shown tab is logged under ReportManager's tag.
 */
package com.tencent.ysdk.shell;

import android.util.Log;

public class TabStatistics {
    public static void reportTabShow(String category, String reportTag) {
        Log.i(ReportManager.TAG, "tabShow " + category + " " + reportTag);
    }
}
