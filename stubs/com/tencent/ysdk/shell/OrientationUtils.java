/*
 * Stand-in for the YSDK shell's orientation helper (com.tencent.ysdk.shell.OrientationUtils), which
 * is not served.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

public class OrientationUtils {
    /** Configuration.ORIENTATION_* of the context's current configuration. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
