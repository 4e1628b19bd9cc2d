package com.aldano.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.aldano.sdk.AldaNoSDKParams;
import com.aldano.sdk.http.NJHttpConstant;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings file and creates the channel's plug-ins that it names.
 */
public class ComponentFactory {
    public static final String CONFIG_FILE = "aldano_sdk_config.properties";
    private static ComponentFactory instance;
    private AldaNoSDKParams sdkParams;

    public static synchronized ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * The settings file, read once; it also sets the union server's address.
     */
    public synchronized AldaNoSDKParams getSDKChannelConfigData(Context context) {
        if (sdkParams == null) {
            AldaNoSDKParams params = new AldaNoSDKParams();
            try {
                InputStream in = context.getAssets().open(CONFIG_FILE);
                Properties properties = new Properties();
                properties.load(in);
                in.close();
                for (String key : properties.stringPropertyNames()) {
                    params.put(key, properties.getProperty(key));
                }
            } catch (Exception e) {
                LogUtil.e("read " + CONFIG_FILE, e);
            }
            NJHttpConstant.setUnionHttpHost(params.getString("AldaNo_UnionHost"));
            sdkParams = params;
        }
        return sdkParams;
    }

    /**
     * An instance of the class that the settings name under this key, made with its no-argument
     * constructor or, given an activity, with its activity constructor. Null when the key is
     * missing or the class can't be made.
     */
    public Object newPlugin(Context context, String key, Activity activity) {
        String className = getSDKChannelConfigData(context).getString(key);
        if (className == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(className);
            if (activity == null) {
                return type.newInstance();
            }
            return type.getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.e("newPlugin " + className, e);
            return null;
        }
    }
}
