/*
 * Static helper that resolves a string resource by name through the resources of the current Unity
 * activity.
 */
package com.lanrano.android.Common;

import android.app.Activity;
import android.content.res.Resources;

import com.lanrano.android.Common.Platform.PlatformManager;

public class Utility {

    /**
     * The OAuth web client id, looked up by name in the app's own strings.
     */
    public static String GetGoogleClientID() {
        Activity activity = PlatformManager.getMainActivity();
        Resources resources = activity.getResources();
        // getIdentifier gives 0 for a missing name, and getString(0) then throws
        // Resources.NotFoundException.
        return resources.getString(resources.getIdentifier("default_web_client_id", "string",
                activity.getPackageName()));
    }
}
