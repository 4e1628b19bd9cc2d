/*
 * Stand-in for the YSDK shell's native tab page factory (com.tencent.ysdk.shell.NativeViewFactory),
 * which is not served. A native page is a plain view that shows the tab's name.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class NativeViewFactory {
    public static NativeViewHolder create(FloatMenuItem item, String loadMode, Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(item.getName());
        return new NativeViewHolder(view);
    }
}
