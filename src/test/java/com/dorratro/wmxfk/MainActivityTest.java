/*
 * Robolectric tests of MainActivity's game-facing calls, from the launch path through init, login,
 * logout, exit, info, permissions and the float menu. Each test builds on the GameTestBase setup
 * and its initSdk or login helper. It then checks the game's messages via received or await, the
 * YSDKApi and LogUtil log tags, or the union server's recorded state. The logs and count helpers
 * read raw log lines for one tag.
 */
package com.dorratro.wmxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.union.UnionServer;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game's calls on MainActivity, from launch to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameTestBase {

    private static List<String> logs(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }

    /**
     * Number of log lines that start with the prefix; an empty list gives 0.
     */
    private static int count(List<String> logs, String prefix) {
        int n = 0;
        for (String log : logs) {
            n += log.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void launchStartsTheUnityActivityOnceAndItsLifecycleReachesYsdk() {
        // Setup already made a MainActivity. Clearing the static makes LaunchActivity start a new
        // one, which it does only when none exists, as the second launch below shows.
        MainActivity.mainActivity = null;
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainActivity shown = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(shown, UnityPlayer.currentActivity);
        List<String> ysdk = logs(YSDKApi.TAG);
        // YSDK lifecycle calls are logged with the activity's toString, so both onCreate and
        // onResume must name this activity.
        assertTrue(ysdk.toString(), ysdk.contains("onCreate " + shown) && ysdk.contains("onResume " + shown));

        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With mainActivity now set, a second launch starts nothing yet still finishes.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void initFetchesTheConfigAndMakesThePlugins() throws Exception {
        initSdk();
        assertEquals("100001|init success!", received("Init").get(0));
        // The config reply fills getSdkParams with the secret key for channel 1001 and the service
        // contact values.
        assertEquals(server.secKey("1001"), AldaNoGameSDK.getInstance().getSdkParams().getString("nj_secKey"));
        assertEquals("8001001", AldaNoGameSDK.getInstance().getSdkParams().getString("qqservice"));
        assertEquals("400-800-1001", AldaNoGameSDK.getInstance().getSdkParams().getString("telservice"));
    }

    @Test
    public void initReportsARefusedConfig() throws Exception {
        // A refused config reaches the game as code 100002, then the status and message joined
        // with ':'.
        server.refuseNext(UnionServer.CONFIG_INIT, 503, "maintenance");
        initSdk();
        assertEquals("100002|503:maintenance", received("Init").get(0));
    }

    @Test
    public void loginSignsInThroughYsdkAndTheServer() throws Exception {
        login();
        // Login replies are code, '|', uid 10001, '|', then a value starting with QQ_.
        assertTrue(received("Login").get(0), received("Login").get(0).startsWith("100003|10001|QQ_"));
        assertTrue(logs(YSDKApi.TAG).contains("onGameLoginSuccess"));
    }

    @Test
    public void aRefusedLoginOpensTheLoginAgain() throws Exception {
        // Status 4003 on login makes the SDK open the YSDK login UI again, so loginWithUi is
        // logged twice and the retry succeeds.
        server.refuseNext(UnionServer.ACCOUNT_LOGIN, 4003, "busy");
        login();
        assertEquals(2, count(logs(YSDKApi.TAG), "loginWithUi"));
        assertTrue(received("Login").get(0).startsWith("100003|10001|"));
    }

    @Test
    public void anEmptyLoginReplyFailsTheLogin() throws Exception {
        // A 200 reply with no user is not retried and gives failure code 100004.
        server.refuseNext(UnionServer.ACCOUNT_LOGIN, 200, "no user");
        login();
        assertTrue(received("Login").get(0).startsWith("100004|"));
    }

    @Test
    public void logoutAndExit() throws Exception {
        login();
        main.Logout();
        assertEquals("1000116|账号注销", await("Logout", 1).get(0));

        // The Logout count is already met, so await only idles the looper once, which lets the
        // exit dialog show.
        main.Exit();
        await("Logout", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(AldaNoResourceUtil.getId(main, "nj_btn_cancel")).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and sends no Exit; confirm after the second Exit sends "-1".
        assertTrue(received("Exit").isEmpty());

        main.Exit();
        await("Logout", 1);
        dialog.findViewById(AldaNoResourceUtil.getId(main, "nj_btn_confirm")).performClick();
        assertEquals("-1", received("Exit").get(0));
    }

    @Test
    public void gameAndUserInfo() throws Exception {
        // Set before login; the value comes back as DevicedId in GetConfigInfo.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        login();
        main.GetGameInfo();
        // split takes a regex, so the pipe is escaped. Field 0 is the status and field 2 the JSON.
        String[] game = received("GetConfigInfo").get(0).split("\\|");
        assertEquals("1", game[0]);
        JSONObject info = new JSONObject(game[2]);
        assertEquals("wmxfk-yyb-pubkey", info.getString("Pubkey"));
        assertEquals("1001", info.getString("ChannelId"));
        assertEquals("20", info.getString("Acid"));
        assertEquals("a1b2c3", info.getString("DevicedId"));

        MainActivity.GetUserInfo();
        JSONObject user = new JSONObject(received("GetUserInfo").get(0).split("\\|")[2]);
        assertEquals("10001", user.getString("Uid"));
        // The token is 32 characters long.
        assertEquals(32, user.getString("Token").length());
        assertEquals("1001", user.getString("ChannelId"));
    }

    @Test
    public void eventLogReachesTheServer() throws Exception {
        initSdk();
        main.StatAPIStartEventLog("first_open");
        // The event is sent off the main thread, so the test polls the server for up to 500 × 10
        // ms = 5 s instead of idling the looper.
        for (int i = 0; i < 500 && server.events().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("first_open", server.events().get(0).get("event"));
        assertEquals("1001", server.events().get(0).get("channel_id"));
    }

    @Test
    public void phonePermissionAndQqGroup() throws Exception {
        // The check follows READ_PHONE_STATE: false before the grant, true after it.
        MainActivity.HasPermission_CALL_PHONE();
        assertEquals("false", received("OnHasPermissionCallBack").get(0));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity.HasPermission_CALL_PHONE();
        assertEquals("true", received("OnHasPermissionCallBack").get(1));

        MainActivity.GetPermission_CALL_PHONE();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, which the activity passes on as
        // OnNextCallBack "true".
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
        assertEquals("true", received("OnNextCallBack").get(0));

        assertTrue(main.joinQQGroup("groupKey42"));
        // The QQ group intent carries the key URL-encoded in its data, ending in k%3DgroupKey42.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("k%3DgroupKey42"));
    }

    @Test
    public void floatMenuAndChannelCallsReachTheUserModel() throws Exception {
        login();
        main.showFloatMenu();
        main.showFloatMenu(10, 20);
        main.hideFloatMenu();
        MainActivity.ShowActive();
        MainActivity.ShowNotice();
        MainActivity.InvokeUserAuth(1);
        List<String> sdk = logs(LogUtil.TAG);
        // Both showFloatMenu overloads log a showFloatMenu line, so two are counted. ShowActive,
        // ShowNotice and InvokeUserAuth(1) send no UserAuth to the game.
        assertEquals(2, count(sdk, "showFloatMenu"));
        assertEquals(1, count(sdk, "YYBDefaultSDK    hideFloatMenu"));
        assertTrue(received("UserAuth").isEmpty());
    }
}
