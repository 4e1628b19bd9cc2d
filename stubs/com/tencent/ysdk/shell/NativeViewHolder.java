/*
 * Stand-in for the YSDK shell's native tab page holder (com.tencent.ysdk.shell.NativeViewHolder),
 * which is not served.
 */
package com.tencent.ysdk.shell;

import android.view.View;

public class NativeViewHolder {
    private final View view;
    private boolean shown;

    public NativeViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
