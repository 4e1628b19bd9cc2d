/*
 * Robolectric tests of payment, pending orders, role reports, anti-addiction instructions and
 * forced updates, all against the union server. Orders and balances are placed on the server
 * first. pay then drives MainActivity.Pay, and assertPay waits for the nth Pay message and matches
 * it. Unpaid orders sit in LocalUserBuffer under PayOrder as "order:count;" entries; pending reads
 * them, and until polls them while the looper clock advances.
 */
package com.dorratro.wmxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.p.YYBDefaultSDK;
import com.aldano.sdk.p.util.APINetUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PayAndOrdersTest extends GameTestBase {
    /**
     * Role data of type 3 with serverID 3, level 12 and power 880, which the role report later
     * sends on.
     */
    private static final String ROLE = "{\"dataType\":\"3\",\"roleID\":\"r1\",\"roleName\":\"Lin\",\"roleLevel\":\"12\","
            + "\"serverID\":\"3\",\"serverName\":\"S3\",\"power\":\"880\"}";

    /**
     * Only the status (first) and the order number (fifth) vary; role r1 Lin at level 12 on server
     * 3 is fixed.
     */
    private void pay(int status, String orderNo) {
        main.Pay(status, "10", "0", "", orderNo, "r1", "Lin", "12", "3", "S3", "100", "1", "");
    }

    private void assertPay(int count, String regex) throws Exception {
        // Pay messages accumulate, so the count-th one is the reply to the count-th call. The
        // message text is shown if the regex does not match.
        String last = await("Pay", count).get(count - 1);
        assertTrue(last, last.matches(regex));
    }

    /** Runs the main looper, a second of its clock at a time, until the condition holds. */
    private static void until(BooleanSupplier done) throws Exception {
        // Up to 300 passes. Each advances the main looper a second of its clock so delayed retries
        // fire, and sleeps 20 ms real time for background replies. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(msg));
    }

    private static String pending() {
        return LocalUserBuffer.getBuffer("PayOrder");
    }

    @Test
    public void payCoveredByTheBalanceSucceedsAndReportsTheRole() throws Exception {
        login();
        main.reportGameRoleInfoApi(ROLE);
        // Balance 100 covers order 60, so the pay gives 100009 and no YSDK recharge is logged.
        server.addOrder("P1", 60);
        server.addBalance("10001", 100);
        pay(200, "P1");
        assertPay(1, "100009\\|\\{\"order_no\":\"P1\".*");
        // The role report made before pay counts as one; the pay makes the server see a second.
        until(() -> server.roleReports().size() == 2);
        assertFalse(logged(YSDKApi.TAG, "recharge"));
    }

    @Test
    public void payShortOfBalanceRechargesOverYsdkAndKeepsTheOrderUntilConfirmed() throws Exception {
        login();
        server.addOrder("P2", 255);
        pay(200, "P2");
        // With no balance the reply is 1000012, a recharge goes to YSDK, and the order is kept
        // pending with count 1.
        assertPay(1, "1000012\\|\\{\"order_no\":\"P2\".*");
        assertTrue(logged(YSDKApi.TAG, "recharge 26 zone 1"));
        assertEquals("P2:1;", pending());

        // Once YSDK reports the recharge paid, the same order succeeds, and the pending entry is
        // removed later on the looper.
        YSDKApi.setRechargePaid(true);
        pay(200, "P2");
        assertPay(2, "100009\\|\\{\"order_no\":\"P2\".*");
        until(() -> pending().isEmpty());
    }

    @Test
    public void payIsRefusedToGuestsOtherStatusesUnknownOrdersAndBeforeLogin() throws Exception {
        initSdk();
        // Before login a Pay gets no reply at all; this is checked only after login.
        pay(200, "P3");
        main.Login(false);
        await("Login", 1);
        assertTrue(received("Pay").isEmpty());
        // Status 17010 is refused as a guest and 500 as an order failure. Status 200 for P3, never
        // placed on the server, returns error 4004.
        pay(17010, "P3");
        assertPay(1, "1000010\\|.*游客不允许充值.*");
        pay(500, "P3");
        assertPay(2, "1000010\\|.*下单失败\"}");
        pay(200, "P3");
        assertPay(3, "1000010\\|.*错误码：4004=.*");
    }

    @Test
    public void pendingOrdersAreConfirmedOneAfterAnotherAfterLogin() throws Exception {
        initSdk();
        // A queue with a malformed middle entry; login starts confirming the entries in order, one
        // at a time.
        LocalUserBuffer.setBuffer("PayOrder", "Q1:1;bad;Q2:2;");
        server.addOrder("Q1", 50);
        server.addOrder("Q2", 30);
        main.Login(false);
        await("Login", 1);
        // The first query finds Q1 unpaid; the queue retries it until the balance covers it.
        until(() -> logged(LogUtil.TAG, "http reply " + APINetUtils.HTTP_QUERYPAY));
        // 80 is 50 for Q1 plus 30 for Q2, so both can be confirmed. The entries then drop from the
        // front, "bad" included.
        server.addBalance("10001", 80);
        until(() -> pending().equals("bad;Q2:2;"));
        until(() -> pending().equals("Q2:2;"));
        until(() -> pending().isEmpty());
    }

    @Test
    public void roleReportGoesToTheSettingsAddressAndMalformedJsonToNone() throws Exception {
        login();
        // Malformed JSON leaves no extra data stored.
        main.reportGameRoleInfoApi("{not json");
        assertNull(AldaNoGameSDK.getInstance().getUserExtraData());
        main.reportGameRoleInfoApi(ROLE);
        assertEquals("Lin", AldaNoGameSDK.getInstance().getUserExtraData().getRoleName());
        until(() -> server.roleReports().size() == 1);
        Map<String, String> report = server.roleReports().get(0);
        // Report fields: appid, the signed-in openid, zone from serverID 3, level 12, name, and
        // fight_value from power 880.
        assertEquals("1112000001|" + YYBDefaultSDK.getInstance().openid + "|3|12|Lin|880", String.join("|",
                report.get("appid"), report.get("openid"), report.get("zone_id"), report.get("level"), report.get("name"), report.get("fight_value")));
    }

    /**
     * The content is "type N", so a dialog's message tells which instruction it shows.
     */
    private static AntiAddictRet instruction(int type, int modal, String url) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = "type " + type;
        ret.url = url;
        return ret;
    }

    private void clickLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the click so work posted by the button runs before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void antiAddictionInstructionsPromptOneAtATime() throws Exception {
        login();
        YYBDefaultSDK sdk = YYBDefaultSDK.getInstance();
        sdk.executeInstruction(instruction(1, 0, null));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // A second instruction while the first dialog is open shows nothing new and is dropped; it
        // has to be sent again after the click.
        sdk.executeInstruction(instruction(2, 0, null));
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        clickLatestDialog();
        sdk.executeInstruction(instruction(2, 0, null));
        assertEquals("type 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickLatestDialog();
        // Confirming the type 2 dialog sends Exit "-1".
        assertEquals("-1", await("Exit", 1).get(0));

        for (int modal = 0; modal <= 1; modal++) {
            sdk.executeInstruction(instruction(3, modal, "http://127.0.0.1:18765/limit" + modal));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
            assertEquals("http://127.0.0.1:18765/limit" + modal, shadowOf(web).getLastLoadedUrl());
            popup.getContentView().findViewById(R.id.pop_window_close).performClick();
            assertFalse(popup.isShowing());
            // Closing the popup sends Exit only when modal is 1. After the one Exit above, the
            // count stays 1 for modal 0 and becomes 2 for modal 1.
            assertEquals(modal + 1, received("Exit").size());
        }

        // Type 3101 makes the game receive a second Login.
        sdk.executeInstruction(instruction(3101, 0, null));
        await("Login", 2);
    }

    private static JSONObject update(int versionCode) throws Exception {
        return new JSONObject().put("version_code", versionCode).put("force", 1)
                .put("url", "http://127.0.0.1:18765/wmxfk.apk").put("content", "新版本 " + versionCode);
    }

    @Test
    public void forcedUpdateAboveTheAppsVersionOpensTheUpgradePrompt() throws Exception {
        server.setUpdateInfo(update(49));
        initSdk();
        // Installed version code 50 is not below update 49, so no prompt opens.
        until(() -> logged(LogUtil.TAG, "compareAPKVersionCode installed 50 update 49"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.setUpdateInfo(update(51));
        // InitSDK is called directly because initSdk would return at once on the first Init
        // already received.
        main.InitSDK();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 51", shadowOf(prompt).getMessage());
        // The negative button starts the upgrade, logged by UpgradeMgr, and closes the prompt.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> logged(LogUtil.TAG, "UpgradeMgr 版本更新"));
        assertFalse(prompt.isShowing());
    }
}
