/*
 * Turns resource names into ids of the layout, id and drawable types, all through
 * Resources.getIdentifier against the context's own package name.
 */
package com.aldano.sdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package.
 */
public class AldaNoResourceUtil {

    /**
     * Returns 0 when no resource of that name and type exists, so callers must check before
     * inflating or finding views.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }
}
