/*
 * Opens MainActivity only if MainActivity.mainActivity has not been set yet, then finishes itself
 * either way, so relaunching does not start a second MainActivity.
 */
package com.dorratro.wmxfk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Unity启动Activity
 */

public class LaunchActivity extends Activity {
    public static LaunchActivity launchActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchActivity = this;
        if (MainActivity.mainActivity == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
