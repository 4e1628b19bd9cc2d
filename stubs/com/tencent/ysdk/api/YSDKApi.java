/*
 * Stand-in for Tencent YSDK's entry point (com.tencent.ysdk.api.YSDKApi), a sign-in and billing
 * service that is not served. Every call is logged under the tag "YSDK". The login screen signs
 * the user in at once on the first configured platform. A recharge answers unpaid, as a user who
 * cancels, unless a test calls setRechargePaid(true). A paid recharge is kept for the user's
 * openid until the union server stand-in takes it, as a union server learns of it from Tencent.
 * The float window's LoginManager learns each sign-in and logout.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    public static final String TAG = "YSDK";

    private static UserLoginRet sLoginRet;
    private static boolean sRechargePaid;
    private static final Map<String, Integer> sRecharged = new HashMap<>();

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A test's own call: whether the user pays the recharges that follow. */
    public static void setRechargePaid(boolean paid) {
        sRechargePaid = paid;
    }

    /** What this openid paid in recharges since the last call. */
    public static synchronized int takeRecharged(String openid) {
        Integer paid = sRecharged.remove(openid);
        return paid == null ? 0 : paid;
    }

    public static void init() {
        log("init");
    }

    public static void onCreate(Activity activity) {
        log("onCreate " + activity);
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity);
    }

    public static void onStop(Activity activity) {
        log("onStop " + activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart " + activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy " + activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void loginWithUi(final YsdkLoginConfig config, final IYsdkLoginCallback callback) {
        log("loginWithUi");
        post(new Runnable() {
            @Override
            public void run() {
                UserLoginRet ret = new UserLoginRet();
                ret.flag = 0;
                ret.platform = config.platforms[0].val();
                ret.open_id = UUID.nameUUIDFromBytes((TAG + ret.platform).getBytes()).toString().replace("-", "").toUpperCase();
                ret.pf = "yyb-" + config.platforms[0].name().toLowerCase();
                ret.pf_key = newToken();
                ret.accessToken = newToken();
                ret.payToken = newToken();
                sLoginRet = ret;
                PersonInfo person = new PersonInfo();
                person.openId = ret.open_id;
                person.nickName = config.platforms[0].name() + "_" + ret.open_id.substring(0, 6);
                person.pictureMiddle = "";
                LoginManager.getInstance().setLoginRet(ret, person);
                log("signed in " + ret);
                callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
                    @Override
                    public void onGameLoginSuccess() {
                        log("onGameLoginSuccess");
                    }
                });
            }
        });
    }

    public static String getPf() {
        return sLoginRet == null ? "" : sLoginRet.pf;
    }

    public static String getPfKey() {
        return sLoginRet == null ? "" : sLoginRet.pf_key;
    }

    public static void logout() {
        sLoginRet = null;
        LoginManager.getInstance().setLoginRet(new UserLoginRet(), null);
        log("logout");
    }

    public static void setAntiAddictGameStart() {
        log("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        log("setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timeMillis) {
        log("reportAntiAddictExecute " + ret + " " + timeMillis);
    }

    public static void recharge(String zoneId, final String saveValue, boolean isCanChange, byte[] appResData,
                                final String ysdkExt, final PayListener listener) {
        log("recharge " + saveValue + " zone " + zoneId);
        post(new Runnable() {
            @Override
            public void run() {
                PayRet ret = new PayRet();
                ret.extendInfo = ysdkExt;
                if (sLoginRet == null) {
                    ret.ret = 1;
                    ret.flag = 3100;
                } else if (!sRechargePaid) {
                    ret.payState = 1;
                } else {
                    ret.realSaveNum = Integer.parseInt(saveValue);
                    synchronized (YSDKApi.class) {
                        sRecharged.merge(sLoginRet.open_id, ret.realSaveNum, Integer::sum);
                    }
                }
                listener.OnPayNotify(ret);
            }
        });
    }
}
