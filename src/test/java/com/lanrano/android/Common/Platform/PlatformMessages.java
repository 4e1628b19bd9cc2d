/*
 * Reads back what the plug-ins sent to the game by scanning the log lines under UnityPlayer.TAG
 * whose text begins with the receiver object, a dot, the callback name, a colon and a space.
 * receivedText returns the text after that prefix, and received parses each of those texts into a
 * JSONObject.
 */
package com.lanrano.android.Common.Platform;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the game received from the plug-ins through PlatformManager, as the Unity stand-in logged it. */
public class PlatformMessages {

    /** The messages of this callback as sent, oldest first. */
    public static List<String> receivedText(String callback) {
        List<String> found = new ArrayList<>();
        // The colon and space close the prefix, so a callback whose name merely starts with
        // another callback's name is never picked up with it.
        String prefix = PlatformManager.RECEIVER_OBJECT + "." + callback + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(prefix)) {
                // Only the body after the prefix is kept, so the caller gets exactly the text that
                // was sent.
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    /** The messages of this callback as JSON, oldest first. */
    public static List<JSONObject> received(String callback) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String message : receivedText(callback)) {
            // A message that is not a JSON object, such as the bare text null sent for an empty
            // product list, makes this throw JSONException; read those with receivedText.
            found.add(new JSONObject(message));
        }
        return found;
    }
}
