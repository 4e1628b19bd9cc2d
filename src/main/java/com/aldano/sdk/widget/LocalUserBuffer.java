/*
 * Singleton over the app-private "aldano_user" preferences, reached through the SDK's Application.
 * The user model is stored as Gson JSON under one key of the same string store that getBuffer and
 * setBuffer expose. The login flag is a plain field, so it is false in every new process.
 */
package com.aldano.sdk.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.AldaNoUserModel;
import com.google.gson.Gson;

/**
 * The logged-in user and named string buffers, kept in the "aldano_user" preferences; the login
 * status lives as long as the process.
 */
public class LocalUserBuffer {
    private static final String PREFS = "aldano_user";
    private static final String USER_KEY = "user_info";
    private static LocalUserBuffer instance;
    private boolean loginStatus;

    public static synchronized LocalUserBuffer getInstance() {
        if (instance == null) {
            instance = new LocalUserBuffer();
        }
        return instance;
    }

    /**
     * The preferences are fetched on every call, so the SDK's Application must be set before any
     * read or write.
     */
    private static SharedPreferences prefs() {
        return AldaNoGameSDK.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void saveUserInfo(AldaNoUserModel user) {
        // Saving replaces the previously saved user entirely.
        setBuffer(USER_KEY, new Gson().toJson(user));
    }

    /**
     * An empty user when none was saved.
     */
    public AldaNoUserModel getUserInfo() {
        AldaNoUserModel user = new Gson().fromJson(getBuffer(USER_KEY), AldaNoUserModel.class);
        return user == null ? new AldaNoUserModel() : user;
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getBuffer(String key) {
        return prefs().getString(key, "");
    }

    public static void setBuffer(String key, String value) {
        // commit writes synchronously and blocks the calling thread, so the value is on disk when
        // it returns.
        prefs().edit().putString(key, value).commit();
    }
}
