/*
 * Runs the whole game flow once: login, game and user info, a role report, an ad, an event log and
 * logout. It then prints every message the game received from the UnityPlayer log tag.
 */
package com.dorratro.wmxfk;

import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app from LaunchActivity under Robolectric, with the union server
 * stand-in on 127.0.0.1, plays the game's part and prints what the game receives.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends GameTestBase {

    @Test
    public void run() throws Exception {
        // The device's part: its Android id, which GetGameInfo and GetUserInfo hand on as DevicedId.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        login();
        main.GetGameInfo();
        MainActivity.GetUserInfo();
        main.reportGameRoleInfoApi("{\"dataType\":\"1\",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverID\":\"s1\"}");
        // LoadAD and the event log are not awaited; their messages print only if they arrive
        // before Logout does.
        main.LoadAD("double");
        main.StatAPIStartEventLog("start");
        main.Logout();
        await("Logout", 1);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Only lines containing ": " are game messages.
            if (item.msg.contains(": ")) {
                System.out.println("game receives " + item.msg);
            }
        }
    }
}
