/*
 * Reads aldano_sdk_config.properties from the app's assets once into a cached AldaNoSDKParams, and
 * every other method goes through that cache. The first read also sets the union server host in
 * NJHttpConstant. initAD turns two JSON settings into the ad sources and positions, starts
 * AldaNoAD with them and reports the outcome to AldaNoGameADSDK. newPlugin uses reflection to make
 * the class that a setting names.
 */
package com.aldano.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.aldano.sdk.AldaNoSDKParams;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.model.AldaNoAD;
import com.aldano.sdk.njad.AldaNoGameADSDK;
import com.aldano.sdk.njad.entity.AldaNoAdAppIdModel;
import com.aldano.sdk.njad.entity.AldaNoAdPositionIdModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.Map;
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
        // The null check sits inside the synchronized method, so two threads can't both read the
        // file.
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
                // A missing or broken file is only logged; whatever keys were read before the
                // failure, possibly none, stay in params.
                LogUtil.e("read " + CONFIG_FILE, e);
            }
            NJHttpConstant.setUnionHttpHost(params.getString("AldaNo_UnionHost"));
            // The params are cached even after a failed read, so the file is never read again in
            // this process.
            sdkParams = params;
        }
        return sdkParams;
    }

    /**
     * Reads the ad configuration of the settings: the ad sources with their apps, and the ad
     * positions of each own position. With an ad source the ad network starts with them and 2008
     * is reported; with none, 2009.
     */
    public void initAD(Context context) {
        AldaNoSDKParams params = getSDKChannelConfigData(context);
        Gson gson = new Gson();
        // Gson returns null for a null string, so an absent setting ends in the 2009 branch.
        AldaNoAdAppIdModel appIdModel = gson.fromJson(params.getString("AldaNo_AdAppInfo"), AldaNoAdAppIdModel.class);
        if (appIdModel == null || appIdModel.getApp_info() == null || appIdModel.getApp_info().isEmpty()) {
            AldaNoGameADSDK.getInstance().onResult(2009, "no ad source configured");
            return;
        }
        // Positions are not checked; a missing setting passes null on to AldaNoAD.
        Map<String, AldaNoAdPositionIdModel> positions = gson.fromJson(params.getString("AldaNo_AdPositions"),
                new TypeToken<Map<String, AldaNoAdPositionIdModel>>() {}.getType());
        // The ad network is started before 2008 is reported, so listeners hear of success only
        // once it holds the sources.
        AldaNoAD.getInstance().init(appIdModel, positions);
        AldaNoGameADSDK.getInstance().onResult(2008, gson.toJson(appIdModel));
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
            // Any failure, from an unknown class name to a missing constructor, is caught and
            // gives null.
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
