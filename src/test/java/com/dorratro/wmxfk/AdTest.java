/*
 * Robolectric tests of the ad path. Each test first runs initSdk from GameTestBase, then drives
 * MainActivity or the ad SDK directly. It then checks the messages the game received, read from
 * the UnityPlayer log tag. Ad messages carry a numeric code, a '|' and a text, as the 2008 and
 * 2004 checks show.
 */
package com.dorratro.wmxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldano.sdk.njad.AldaNoGameADSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends GameTestBase {

    @Test
    public void initSdkStartsTheAds() throws Exception {
        initSdk();
        assertTrue(received("ADInitSuccess").get(0).startsWith("2008|"));
    }

    @Test
    public void loadAdPlaysTheOwnPositionsAdForTheReportedRole() throws Exception {
        initSdk();
        // The role reported here is the one the ad reward names, so the ADRewardArrived message
        // must contain roleName Ann.
        main.reportGameRoleInfoApi("{\"dataType\":\"1\",\"roleName\":\"Ann\",\"serverID\":\"3\"}");
        main.LoadAD("double");
        await("ADClose", 1);
        // The full order the game sees for one played ad: init, load, reward, close.
        assertEquals(Arrays.asList("ADInitSuccess", "ADLoadSuccess", "ADRewardArrived", "ADClose"), adEvents());
        assertTrue(received("ADRewardArrived").get(0).contains("\"roleName\":\"Ann\""));
    }

    @Test
    public void aSecondInitHandsAdResultsToItsOwnCallback() throws Exception {
        initSdk();
        final List<Integer> codes = new ArrayList<>();
        // A second init with its own handler gets code 2008 on that handler. The game still holds
        // only the one ADInitSuccess from the first init.
        AldaNoGameADSDK.getInstance().init(main, new SamplesNJSDKAdCallbackHandler() {
            @Override
            public void onAdInitResult(int code, String msg) {
                codes.add(code);
            }
        });
        assertEquals(Arrays.asList(2008), codes);
        assertEquals(1, received("ADInitSuccess").size());
    }

    @Test
    public void loadAdOfAnUnconfiguredPositionFails() throws Exception {
        initSdk();
        main.LoadAD("shop");
        assertEquals("2004|no ad position for shop", await("ADLoadFail", 1).get(0));
    }

    /** The ad events the game received, in order. */
    private static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            if (item.msg.startsWith(UnitySDKCallBack.RECEIVER_OBJECT + ".AD")) {
                // Keeps the text between the first '.' and the first ':' of each ad message, so a
                // message "R.ADClose: x" yields "ADClose".
                events.add(item.msg.substring(item.msg.indexOf('.') + 1, item.msg.indexOf(':')));
            }
        }
        return events;
    }
}
