/*
 * Static helpers over UnityPlayer: currentActivity is whichever activity Unity last set, and
 * UnitySendMessage delivers to the PlatformManager object.
 */
package com.lanrano.android.Common.Platform;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Bridge from the plug-ins to the game: the Unity activity, and named callbacks sent to the
 * game object that receives them.
 */
public class PlatformManager {
    public static final String RECEIVER_OBJECT = "PlatformManager";

    public static Activity getMainActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void invokeMethod(String callbackName, JSONObject data) {
        // String.valueOf sends the text "null" for a null object rather than failing.
        UnityPlayer.UnitySendMessage(RECEIVER_OBJECT, callbackName, String.valueOf(data));
    }
}
