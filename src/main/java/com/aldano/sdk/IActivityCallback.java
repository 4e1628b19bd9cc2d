/*
 * Contract for channel code that needs the host activity's lifecycle events; implementations
 * register through AldaNoGameSDK.addListener under this interface.
 */
package com.aldano.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.aldano.sdk.common.IBaseListener;

/**
 * Activity lifecycle events that AldaNoGameSDK hands on to the channel.
 */
public interface IActivityCallback extends IBaseListener {
    void onConfigurationChanged(Configuration config);

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    /**
     * Receives the activity's request code, result code and data unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();
}
