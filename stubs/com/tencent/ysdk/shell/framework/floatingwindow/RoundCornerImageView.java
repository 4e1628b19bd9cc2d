/*
 * Stand-in for the YSDK shell's avatar view
 * (com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView), which is not served. It
 * is a plain ImageView.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
