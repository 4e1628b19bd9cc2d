/*
 * Stand-in for the YSDK shell's resource lookup (com.tencent.ysdk.shell.ResourceHelper), which is
 * not served. Names resolve in the app's own package; 0 when there is no such resource.
 */
package com.tencent.ysdk.shell;

import android.app.Application;

import com.tencent.ysdk.shell.framework.SdkContext;

public class ResourceHelper {
    public static int id(String name) {
        return find(name, "id");
    }

    public static int layout(String name) {
        return find(name, "layout");
    }

    public static int drawable(String name) {
        return find(name, "drawable");
    }

    private static int find(String name, String type) {
        Application app = SdkContext.getInstance().getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
