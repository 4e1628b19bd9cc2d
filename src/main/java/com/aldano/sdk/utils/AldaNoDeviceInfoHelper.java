/*
 * Lazily made singleton whose DeviceInfo reads the device's ANDROID_ID from Settings.Secure
 * through the SDK's Application, so the SDK must already hold its Application when getAndroidId is
 * called.
 */
package com.aldano.sdk.utils;

import android.provider.Settings;

import com.aldano.sdk.AldaNoGameSDK;

/**
 * What the SDK knows of the device.
 */
public class AldaNoDeviceInfoHelper {
    private static AldaNoDeviceInfoHelper instance;
    public DeviceInfo sDeviceInfo = new DeviceInfo();

    public static synchronized AldaNoDeviceInfoHelper getInstance() {
        if (instance == null) {
            instance = new AldaNoDeviceInfoHelper();
        }
        return instance;
    }

    public static class DeviceInfo {
        /**
         * Read anew on every call; nothing is cached.
         */
        public String getAndroidId() {
            return Settings.Secure.getString(AldaNoGameSDK.getInstance().getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }
}
