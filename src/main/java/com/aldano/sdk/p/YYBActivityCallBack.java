/*
 * Registered by YYBApplicationProxy in the main process. It passes six lifecycle events to YSDKApi
 * along with AldaNoGameSDK's stored activity, and passes activity results on unchanged. The other
 * four callbacks do nothing.
 */
package com.aldano.sdk.p;

import android.content.Intent;
import android.content.res.Configuration;

import com.aldano.sdk.IActivityCallback;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;
import com.tencent.ysdk.api.YSDKApi;

/**
 * Forwards Activity lifecycle events to YSDKApi with the activity held by AldaNoGameSDK, so that
 * context must be set before these events fire.
 */
public class YYBActivityCallBack implements IActivityCallback {

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onCreate() {
        // The activity is read at each event rather than cached, so each call uses whatever
        // context AldaNoGameSDK holds at that moment.
        YSDKApi.onCreate(AldaNoGameSDK.getInstance().getContext());
    }

    /**
     * onStart is not forwarded, though onRestart is.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        YSDKApi.onPause(AldaNoGameSDK.getInstance().getContext());
    }

    @Override
    public void onResume() {
        YSDKApi.onResume(AldaNoGameSDK.getInstance().getContext());
    }


    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("YYBActivityCallBack  onActivityResult  requestCode = " + requestCode+" resultCode = "+resultCode);
        // Unlike the lifecycle calls, this takes no activity. The request code, result code and
        // intent go to YSDKApi unchanged.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        YSDKApi.onStop(AldaNoGameSDK.getInstance().getContext());
    }

    @Override
    public void onDestroy() {
        YSDKApi.onDestroy(AldaNoGameSDK.getInstance().getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
        YSDKApi.onRestart(AldaNoGameSDK.getInstance().getContext());
    }
}
