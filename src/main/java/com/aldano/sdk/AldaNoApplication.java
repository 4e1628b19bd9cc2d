/*
 * Routes the app's process-level events to a proxy that the channel supplies. attachBaseContext,
 * the earliest hook, registers this Application with both SDK singletons, builds the proxy from
 * the AldaNo_ApplicationProxy setting and works out once whether this is the main process. Every
 * later callback hands on to that proxy with the same flag.
 */
package com.aldano.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;

import com.aldano.sdk.njad.AldaNoGameADSDK;
import com.aldano.sdk.utils.ComponentFactory;

/**
 * The app's Application: it hands itself to the SDK and the ad SDK, and its events to the
 * channel's application proxy named in the settings.
 */
public class AldaNoApplication extends Application {
    /**
     * Made in attachBaseContext; onCreate, onConfigurationChanged and onTerminate use it without a
     * null check.
     */
    private IApplicationListener applicationListener;
    /**
     * Computed once in attachBaseContext and passed unchanged to every proxy call.
     */
    private boolean mainProcess;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the proxy is made, so getSdkParams, which reads the settings through the
        // application, already works for the proxy.
        AldaNoGameSDK.getInstance().setApplication(this);
        AldaNoGameADSDK.getInstance().setApplication(this);
        applicationListener = (IApplicationListener) ComponentFactory.getInstance().newPlugin(base, "AldaNo_ApplicationProxy", null);
        mainProcess = isMainProcess();
        applicationListener.onProxyAttachBaseContext(base, this, mainProcess);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationListener.onProxyCreate(this, mainProcess);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationListener.onProxyConfigurationChanged(newConfig, this, mainProcess);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationListener.onProxyTerminate(this, mainProcess);
    }

    /**
     * Whether this process is the app's own, named after its package.
     */
    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // The first running process with this pid decides the answer; if none matches, the
            // result is false.
            if (info.pid == Process.myPid()) {
                return getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
