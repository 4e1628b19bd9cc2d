/*
 * Builds a bare custom dialog from a layout resource.
 */
package com.aldano.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class AldaNoDialogUtil {

    /**
     * A dialog without a title whose content is the given layout.
     */
    public static Dialog getCustomDialog(Context context, int layoutResId) {
        Dialog dialog = new Dialog(context);
        // Android requires requestWindowFeature before setContentView and throws if it is called
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        return dialog;
    }
}
