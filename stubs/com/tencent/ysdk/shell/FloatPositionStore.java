/*
 * Stand-in for the YSDK shell's float icon position store (com.tencent.ysdk.shell.FloatPositionStore),
 * which is not served. The float icon's X is kept per open_id in the shared preferences
 * "ysdk_float_position".
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.SdkContext;

public class FloatPositionStore {
    public static final String PREFS = "ysdk_float_position";

    /** The saved X of the float icon for this user, 0 (the left edge) when none is saved. */
    public static int getSavedX(String openId) {
        return SdkContext.getInstance().getApplication().getSharedPreferences(PREFS, 0).getInt(openId, 0);
    }
}
