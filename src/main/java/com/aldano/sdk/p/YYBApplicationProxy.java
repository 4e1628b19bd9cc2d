/*
 * Application-level hook for the YYB channel. Its only effect is to register a YYBActivityCallBack
 * with AldaNoGameSDK when the application is created in the main process. Attach, configuration
 * change and terminate do nothing.
 */
package com.aldano.sdk.p;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.aldano.sdk.IActivityCallback;
import com.aldano.sdk.IApplicationListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;

public class YYBApplicationProxy implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base, Application application, boolean isMainProcess) {

    }

    @Override
    public void onProxyCreate(Application application, boolean isMainProcess) {

        // Other processes register no activity callback, so YSDKApi lifecycle forwarding happens
        // only in the main process.
        if (isMainProcess) {
            LogUtil.i("YYBApplicationProxy  onProxyCreate ");
            AldaNoGameSDK.getInstance().addListener(IActivityCallback.class, new YYBActivityCallBack());
        }
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration, Application application, boolean isMainProcess) {

    }

    @Override
    public void onProxyTerminate(Application application, boolean isMainProcess) {

    }

}
