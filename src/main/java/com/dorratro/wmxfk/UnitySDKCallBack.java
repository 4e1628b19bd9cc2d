/*
 * Static helper around UnityPlayer.UnitySendMessage.
 */
package com.dorratro.wmxfk;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

/**
 * Sends an SDK event to the game object that receives them: the method is the event name, the
 * message its values joined by SEPARATOR.
 */
public class UnitySDKCallBack {
    public static final String RECEIVER_OBJECT = "SDKManager";
    public static final String SEPARATOR = "|";

    /**
     * args needs at least the method name. callback("Pay", "1000012", "ok") calls SDKManager.Pay
     * with "1000012|ok", and a lone name sends "".
     */
    public static void callback(String... args) {
        UnityPlayer.UnitySendMessage(RECEIVER_OBJECT, args[0],
                TextUtils.join(SEPARATOR, Arrays.copyOfRange(args, 1, args.length)));
    }
}
