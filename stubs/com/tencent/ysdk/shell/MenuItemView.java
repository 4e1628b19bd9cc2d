/*
 * Stand-in for the YSDK shell's float menu tab view (com.tencent.ysdk.shell.MenuItemView), which is
 * not served: the tab's name with a red point beside it.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuItemView extends LinearLayout {
    public TextView nameText;
    public View redPoint;
    private TabInfo tabInfo;

    /** Landscape tabs are stacked in a column, portrait tabs sit side by side. */
    public MenuItemView(Context context, boolean landscape) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        int horizontal = (int) (12 * dp);
        int vertical = (int) ((landscape ? 12 : 8) * dp);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(horizontal, vertical, horizontal, vertical);
        nameText = new TextView(context);
        addView(nameText);
        redPoint = new View(context);
        redPoint.setBackgroundColor(Color.RED);
        LayoutParams params = new LayoutParams((int) (6 * dp), (int) (6 * dp));
        params.leftMargin = (int) (4 * dp);
        addView(redPoint, params);
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }
}
