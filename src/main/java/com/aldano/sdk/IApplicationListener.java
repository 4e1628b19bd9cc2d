/*
 * Contract for the application proxy; ComponentFactory makes the implementation from the
 * AldaNo_ApplicationProxy setting.
 */
package com.aldano.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application events that AldaNoApplication hands on to the channel's application proxy.
 */
public interface IApplicationListener {
    /**
     * Called from attachBaseContext, before onProxyCreate; isMainProcess has the same value in
     * every call.
     */
    void onProxyAttachBaseContext(Context base, Application application, boolean isMainProcess);

    void onProxyCreate(Application application, boolean isMainProcess);

    void onProxyConfigurationChanged(Configuration configuration, Application application, boolean isMainProcess);

    void onProxyTerminate(Application application, boolean isMainProcess);
}
