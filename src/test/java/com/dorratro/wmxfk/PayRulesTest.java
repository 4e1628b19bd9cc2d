/*
 * Rules of YYBDefaultSDK and DefaultPackageInstaller, run on the GameTestBase setup: platform
 * names, the PayOrder buffer, the YSDK recharge amount, and when an update is forced.
 */
package com.dorratro.wmxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.YYBDefaultSDK;
import com.aldano.sdk.update.DefaultPackageInstaller;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.google.gson.Gson;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends GameTestBase {

    @Test
    public void platformTypeNamesQqWxGuestPhoneAndFallsBackToWx() {
        String types = "";
        // 1, 2, 7 and 9 map to QQ, WX, Guest and PHONE; 5 has no name of its own and comes back as
        // WX.
        for (int platform : new int[] {1, 2, 7, 9, 5}) {
            types += YYBDefaultSDK.platformType(platform) + " ";
        }
        assertEquals("QQ WX Guest PHONE WX ", types);
    }

    @Test
    public void updataOrderDataStoresEachOrderOnceAndRemovesIt() {
        YYBDefaultSDK sdk = YYBDefaultSDK.getInstance();
        // Adding A1 twice keeps one entry. Removing A1 leaves B7, and removing C9, never stored,
        // changes nothing.
        sdk.updataOrderData(true, "A1", "2");
        sdk.updataOrderData(true, "A1", "2");
        sdk.updataOrderData(true, "B7", "1");
        assertEquals("A1:2;B7:1;", LocalUserBuffer.getBuffer("PayOrder"));
        sdk.updataOrderData(false, "A1", "2");
        sdk.updataOrderData(false, "C9", "1");
        assertEquals("B7:1;", LocalUserBuffer.getBuffer("PayOrder"));
    }

    @Test
    public void rechargeIsTheBalanceDividedByTenRoundedDown() throws Exception {
        initSdk();
        PayParams params = new PayParams();
        params.setOrder_no("D1");
        // Balance "95" gives recharge 9 and "5" gives 0, both in zone 1.
        YYBDefaultSDK.getInstance().yybPay(params, "95");
        YYBDefaultSDK.getInstance().yybPay(params, "5");
        String recharges = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(YSDKApi.TAG)) {
            recharges += item.msg.startsWith("recharge") ? item.msg + ";" : "";
        }
        assertEquals("recharge 9 zone 1;recharge 0 zone 1;", recharges);
    }

    private static boolean forced(String updateInfo) {
        // Gson reads the unquoted keys leniently into SDKSetting.UpdateInfo.
        return DefaultPackageInstaller.compareAPKVersionCode(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(updateInfo, SDKSetting.UpdateInfo.class));
    }

    @Test
    public void onlyAForcedUpdateAboveTheInstalledVersionCodeIsForced() {
        // With installed version code 50, only 51 with force 1 is forced; 50 (equal) or force 0 is
        // not.
        assertTrue(forced("{version_code:51,force:1}"));
        assertFalse(forced("{version_code:50,force:1}"));
        assertFalse(forced("{version_code:51,force:0}"));
    }
}
