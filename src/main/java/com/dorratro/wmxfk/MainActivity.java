/*
 * Hosts the Unity player and exposes the bridge methods Unity calls to drive the account, payment,
 * ad and permission SDKs. The static fields mainActivity and mContext are set in onCreate and read
 * by the static permission methods, so those work only after the activity has been created. Most
 * results return asynchronously: SDK callbacks, GetGameInfo and GetUserInfo reply through
 * UnitySDKCallBack.callback, while permission replies go straight to the StartController object
 * via UnityPlayer.UnitySendMessage. reportGameRoleInfoApi keeps the last role data in a static
 * field that LoadAD later hands to the ad SDK. Apart from onCreate, the lifecycle overrides call
 * the matching SDK hook before the superclass method.
 */
package com.dorratro.wmxfk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.model.GameUser;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.njad.AldaNoGameADSDK;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity入口
 */

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate and not cleared here; LaunchActivity reads it to decide whether to start
     * this activity, and GetPermission_CALL_PHONE uses it as the requesting activity.
     */
    public static MainActivity mainActivity;
    /**
     * Application context set in onCreate; HasPermission_CALL_PHONE checks the permission against
     * it.
     */
    private static Context mContext;

    private int ErrorCode = -1;
    private String ErrorMessage = "Ranner";
    private String callback;
    private String info;
    private boolean isShowPlayAD = false;
    private boolean mHasShowDownloadActive = false;
    /**
     * Last role data parsed by reportGameRoleInfoApi; it stays null until that method succeeds
     * once.
     */
    private static UserExtraData extraData;
    /**
     * Request code that links GetPermission_CALL_PHONE to its branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_PERMISSION = 10001;

    /**
     * 初始化SDK，确认方向参数
     */
    public void InitSDK() {
        Log.i("ftang", "StartInit");
        // Ads are switched on globally before the config is built and both SDKs are initialized.
        AldaNoGameConfig.setAdOpen(true);//开启广告
        AldaNoGameConfig config = new AldaNoGameConfig();
        config.setOrientation(2);
        config.setCpSurePrivate(true);
        // Init results come back through AldaNoSDKCallBack.onInitResult, not as a return value.
        AldaNoGameSDK.getInstance().init(this, config, new AldaNoSDKCallBack());
        // The ad SDK gets its own callback object, so ad events arrive in
        // SamplesNJSDKAdCallbackHandler rather than AldaNoSDKCallBack.
        AldaNoGameADSDK.getInstance().init(this, new SamplesNJSDKAdCallbackHandler());
        // 无论配置的方向如何，都固定为竖屏
        if (config.getOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (config.getOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * 加载广告: the ad of an own position (AldaNoADOwnPosition), for the role that
     * reportGameRoleInfoApi stored. The results come back through SamplesNJSDKAdCallbackHandler.
     */
    public void LoadAD(String ownPosition) {
        // If reportGameRoleInfoApi has not run yet, extraData is null and that null is what the ad
        // SDK receives.
        AldaNoGameADSDK.getInstance().loadAD(extraData, ownPosition);
    }

    public static void ShowActive() {
        AldaNoGameSDK.getInstance().ShowActive();
    }

    public static void ShowNotice() {
        AldaNoGameSDK.getInstance().ShowNotice();
    }

    /**
     * 登录部分
     */
    public void Login(boolean returnActivity) {
        // Exceptions thrown by the SDK are printed and swallowed, so Unity gets no reply for a
        // failure here; the normal result comes through onLoginResult.
        try {
            Log.i("ftang", "StartLogin");
            AldaNoGameSDK.getInstance().login(returnActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 付费接口
     *
     * @param amount           充值金额
     * @param order_no         游戏侧充值订单号
     * @param roleID           游戏角色ID
     * @param roleName         游戏角色名称
     * @param roleLevel        游戏角色等级
     * @param serverID         游戏区服ID
     * @param serverName       游戏区服名称
     * @param moneyNum         游戏中货币余额
     * @param vip              角色VIP等级
     * @param andr             其他附加参数数据
     */
    public void Pay(int status, String amount,
                    String month_pay_amount, String pay_url, String order_no,
                    String roleID,
                    String roleName,
                    String roleLevel,
                    String serverID,
                    String serverName,
                    String moneyNum,
                    String vip,
                    String andr
    ) {
        // All values are forwarded as given, without checks. The payment outcome arrives through
        // AldaNoSDKCallBack.onPayResult.
        PayParams payParams = new PayParams();
        payParams.setStatus(status);
        payParams.setAmount(amount);
        payParams.setMonth_pay_amount(month_pay_amount);
        payParams.setPay_url(pay_url);
        payParams.setOrder_no(order_no);
        payParams.setAndr(andr);
        GameUser user = new GameUser();
        user.setRoleID(roleID);
        user.setRoleName(roleName);
        user.setRoleLevel(roleLevel);
        user.setServerId(serverID);
        user.setServerName(serverName);
        user.setMoneyNum(moneyNum);
        user.setVip(vip);
        // The role fields travel nested in a GameUser attached to the payment, not as top-level
        // PayParams values.
        payParams.setGameUser(user);
        AldaNoGameSDK.getInstance().pay(payParams);
    }

    public void Pay(int status) {

    }


    /**
     * Replies with "GetConfigInfo", "1", "1" and a JSON object holding Pubkey, ChannelId, Acid
     * (the SDK's sub-channel) and DevicedId; if building the JSON throws JSONException, Unity gets
     * "GetConfigInfo", "0" alone.
     */
    public void GetGameInfo() {
        AldaNoGameSDK instance = AldaNoGameSDK.getInstance();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Pubkey", instance.getPubkey());
            jsonObject.put("ChannelId", instance.getChannelId());
            jsonObject.put("Acid", instance.getSubChannel());
            jsonObject.put("DevicedId", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
            UnitySDKCallBack.callback("GetConfigInfo", "1", "1", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            UnitySDKCallBack.callback("GetConfigInfo", "0");
        }
    }

    /**
     * 展示悬浮
     **/
    public void showFloatMenu() {
        try {
            Log.i("ftang", "ShowFloatMenu");
            AldaNoGameSDK.getInstance().showFloatMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示悬浮
     **/
    public void showFloatMenu(int x, int y) {
        try {
            Log.i("ftang", "ShowFloatMenuPosition");
            // x and y are passed through unchanged, and any SDK exception is printed and swallowed
            // like in the no-argument form.
            AldaNoGameSDK.getInstance().showFloatMenu(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFloatMenu() {
        try {
            Log.i("ftang", "HideFloatMenu");
            AldaNoGameSDK.getInstance().hideFloatMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出部分
     */
    public void Exit() {
        try {
            Log.i("ftang", "StartExit");
            AldaNoGameSDK.getInstance().exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登出部分
     */
    public void Logout() {
        try {
            Log.i("ftang", "StartLogout");
            AldaNoGameSDK.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_PHONE_PERMISSION is handled; StartController.OnNextCallBack gets "true"
        // without grantResults being read, and HasPermission_CALL_PHONE is the method that reports
        // the actual grant state.
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSION:
                UnityPlayer.UnitySendMessage("StartController", "OnNextCallBack", "true");
                break;
        }
    }

    public static void RestartAPP() {
    }


    protected void onNewIntent(Intent intent) {
        // The intent reaches the SDK first, then the Unity activity base class.
        AldaNoGameSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    public static void HasPermission_CALL_PHONE() {
        // Checks READ_PHONE_STATE, the same permission GetPermission_CALL_PHONE requests, and
        // answers StartController.OnHasPermissionCallBack with "true" or "false"; it needs
        // mContext, so it must run after onCreate.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            UnityPlayer.UnitySendMessage("StartController", "OnHasPermissionCallBack", "false");
        } else {
            UnityPlayer.UnitySendMessage("StartController", "OnHasPermissionCallBack", "true");
        }
    }

    public static void GetPermission_CALL_PHONE() {
        // The dialog result arrives in onRequestPermissionsResult under REQUEST_PHONE_PERMISSION;
        // mainActivity must already be set.
        ActivityCompat.requestPermissions(
                mainActivity,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_PHONE_PERMISSION
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets each activity result before the Unity base class does.
        AldaNoGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    public static void InvokeUserAuth(int force) {
        // force is passed through; each bind result i reaches Unity as "UserAuth" with i in
        // decimal.
        AldaNoGameSDK.getInstance().userAuth(force, new AuthUser.IAuthBindListener() {
            @Override
            public void onBind(int i) {
                UnitySDKCallBack.callback("UserAuth", Integer.toString(i));
            }
        });
    }


    /**
     * 接收到 GetUserInfo 消息返回用户信息给 Unity
     */
    public static void GetUserInfo() {
        // Reads the user cached by LocalUserBuffer and replies "GetUserInfo", "1", "1" and JSON
        // with Uid, Actoken, Phone (from getMobile), Token, SafeLevel, Fcm, ChannelId,
        // SubChannelId, a fixed SdkVersion of "4.0.0" and DevicedId; a JSONException sends
        // "GetUserInfo", "0" instead.
        AldaNoUserModel user = LocalUserBuffer.getInstance().getUserInfo();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Uid", user.getUid());
            jsonObject.put("Actoken", user.getActoken());
            jsonObject.put("Phone", user.getMobile());
            jsonObject.put("Token", user.getToken());
            jsonObject.put("SafeLevel", user.getSafe_level());
            jsonObject.put("Fcm", user.getFcm());
            jsonObject.put("ChannelId", AldaNoGameSDK.getInstance().getChannelId());
            jsonObject.put("SubChannelId", AldaNoGameSDK.getInstance().getSubChannel());
            jsonObject.put("SdkVersion", "4.0.0");
            jsonObject.put("DevicedId", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
            UnitySDKCallBack.callback("GetUserInfo", "1", "1", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            UnitySDKCallBack.callback("GetUserInfo", "0");
        }
    }

    /**
     * Appends key without encoding to the end of a fixed deep-link URI and starts it; returns true
     * only when startActivity returned without throwing.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public void StatAPIStartEventLog(String eventLog) {
        AldaNoGameSDK.getInstance().statAPIStartEventLog(eventLog);
    }


    /**
     * 游戏提交玩家相关信息的入口
     *
     * @param json 玩家相关数据
     */
    public void reportGameRoleInfoApi(String json) {
        try {
            // Every key is optional and a missing one becomes "", so the input "{}" still produces
            // a report with all fields empty; malformed JSON is printed and ignored, leaving
            // extraData unchanged and sending no report.
            JSONObject jsonObject = new JSONObject(json);
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setDataType(jsonObject.optString("dataType", ""));
            userExtraData.setRoleID(jsonObject.optString("roleID", ""));
            userExtraData.setRoleName(jsonObject.optString("roleName", ""));
            userExtraData.setRoleLevel(jsonObject.optString("roleLevel", ""));
            userExtraData.setServerID(jsonObject.optString("serverID", ""));
            userExtraData.setServerName(jsonObject.optString("serverName", ""));
            userExtraData.setRoleCTime(jsonObject.optString("roleCTime", ""));
            userExtraData.setRoleLevelIMTime(jsonObject.optString("roleLevelIMTime", ""));
            userExtraData.setMoneyNum(jsonObject.optString("moneyNum", ""));
            userExtraData.setProfessionID(jsonObject.optString("professionID", ""));
            userExtraData.setProfession(jsonObject.optString("profession", ""));
            userExtraData.setPower(jsonObject.optString("power", ""));
            userExtraData.setVip(jsonObject.optString("vip", ""));
            userExtraData.setTaskId(jsonObject.optString("taskId", ""));
            userExtraData.setTaskName(jsonObject.optString("taskName", ""));
            userExtraData.setTaskStatus(jsonObject.optString("taskStatus", ""));
            userExtraData.setHonorId(jsonObject.optString("honorId", ""));
            userExtraData.setHonorName(jsonObject.optString("honorName", ""));
            userExtraData.setChapter(jsonObject.optString("chapter", ""));
            userExtraData.setGender(jsonObject.optString("gender", ""));
            userExtraData.setPartyID(jsonObject.optString("partyID", ""));
            userExtraData.setPartyName(jsonObject.optString("partyName", ""));
            // Saved so that a later LoadAD loads ads for this role.
            extraData = userExtraData;
            AldaNoGameSDK.getInstance().reportGameRoleInfoApi(userExtraData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mainActivity = this;
        // HasPermission_CALL_PHONE checks permissions against this application context.
        mContext=getApplicationContext();
        // The SDK receives the activity and its onCreate only after super.onCreate has set up the
        // Unity activity.
        AldaNoGameSDK.getInstance().setContext(this);
        AldaNoGameSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        AldaNoGameSDK.getInstance().onStart();
        super.onStart();
        // Besides onStart, the base onResume and a focus gain also run here, and the Unity player
        // is resumed and focused directly, so it is running once onStart returns.
        super.onResume();
        super.onWindowFocusChanged(true);
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onResume() {
        AldaNoGameSDK.getInstance().onResume();
        super.onResume();
        // Window focus is reported to both the base class and the Unity player on each resume.
        super.onWindowFocusChanged(true);
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onPause() {
        AldaNoGameSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        AldaNoGameSDK.getInstance().onStop();
        // Mirrors onStart: the base onPause, a focus loss and a Unity player pause all run before
        // super.onStop.
        super.onPause();
        super.onWindowFocusChanged(false);
        mUnityPlayer.pause();
        mUnityPlayer.windowFocusChanged(false);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        AldaNoGameSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        AldaNoGameSDK.getInstance().onDestroy();
        super.onDestroy();
    }

}
