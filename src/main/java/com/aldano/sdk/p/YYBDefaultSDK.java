/*
 * Bridges the game SDK's account, anti-addiction and payment calls to the YSDK library and to the
 * game's server through APINetUtils, and reports each outcome to the game as an
 * AldaNoGameSDK.onResult code. One shared instance holds the logged-in openid and platform: login
 * writes them, and pay, yybPay and submitRoleData read them later. A payment first asks the server
 * to pay the order from the player's existing balance. Only when the server refuses does it open a
 * YSDK recharge. Recharged or cancelled orders are kept as "order:platform;" text under the
 * PayOrder buffer key and in checkOrderList until the server confirms them, and checkOrderStatus
 * starts a Handler loop that queries the head of that list every few seconds. Anti-addiction
 * instructions from YSDK are shown one at a time as a dialog or a web popup.
 */
package com.aldano.sdk.p;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.util.APINetUtils;
import com.aldano.sdk.p.util.HttpsUtil;
import com.aldano.sdk.p.util.PayResultCallback;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YYBDefaultSDK {
    /**
     * Created lazily by getInstance and returned on every later call; the private constructor
     * keeps other code from making a second instance.
     */
    private static YYBDefaultSDK instance = null;
    public boolean mainActivityVisible = false;
    /**
     * Set from the YSDK login result when its flag is 0, before the server login request is sent;
     * submitRoleData reports it as the role's openid.
     */
    public String openid;
    /**
     * YSDK platform code of the current login; platformType turns it into the server's type
     * string, and yybPay stores it beside each pending order. Before any login it is 0, which
     * platformType sends as "WX".
     */
    public int platform;


    public static YYBDefaultSDK getInstance() {
        if (instance == null) {
            LogUtil.i("YYBDefaultSDK   初始化");
            instance = new YYBDefaultSDK();
        }
        return instance;
    }

    private YYBDefaultSDK() {
    }

    public void initSDK() {
        LogUtil.i("YYBDefaultSDK  init !! ");
        // YSDKApi.init runs on the UI thread of the SDK context, and the 100001 result is sent
        // only after init returns, so the game's init result arrives on that thread.
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YSDKApi.init();
                AldaNoGameSDK.getInstance().onResult(100001, "init success!");
            }
        });

    }

    /**
     * Opens the YSDK login UI. On a YSDK success it sends the tokens to the game server. Only
     * after the server accepts them is anti-addiction timing started and YSDK told that the game
     * login succeeded. A server failure re-enters this method, which shows the login UI again.
     */
    public void login(boolean isClosable) {
        LogUtil.i("login ");
        // An nj_orientation of 1 selects a landscape login UI; any other value, including 0, gives
        // portrait.
        int screenType = AldaNoGameSDK.getInstance().getSdkParams().getInt("nj_orientation");
        YsdkLoginConfig ysdkLoginConfig = new YsdkLoginConfig.Builder()
                //通知 App 优惠券可以显示的 Activity 类名，保证优惠券能正常显示
                .configCouponViewShownInActivityClassName(AldaNoGameSDK.getInstance().getContext().getPackageName())
                //设置是否自动登陆
                .configYsdkAutoLogin(true)
                //是否跳过 ysdk 防沉迷
                .configSkipYsdkAntiAddiction(false)
                // 开启 ysdk 防沉迷弹窗
                .configYsdkAntiAddictionDialog(true)
                //设置展示平台
                .configLoginPlatform(ePlatform.QQ, ePlatform.WX)
                //授权或登录界面是否显示关闭按钮
                .configShowCloseButton(false)
                //是否展示授权或登录失败提示文案
                .configShowLoginFailToast(true)
                //设置登陆界面方向
                .configLoginUiOrientation(screenType == 1 ?
                        YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_LANDSCAPE :
                        YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT)
                .create();


        YSDKApi.loginWithUi(ysdkLoginConfig, new IYsdkLoginCallback() {

            @Override
            public void onYsdkLoginSuccess(@NonNull UserLoginRet ret, @NonNull IYsdkLoginController controller) {
                LogUtil.i("onYsdkLoginSuccess " + ret.toString());
                // Flag 0 is success. Each other listed flag only shows a short toast and leaves
                // the user without a game login, and unlisted flags do nothing.
                switch (ret.flag) {
                    // 登录成功逻辑
                    case 0:
                        String accessToken = ret.getAccessToken();
                        String payToken = ret.getPayToken();
                        openid = ret.open_id;
                        platform = ret.platform;
                        // The server receives the platform as a type string together with the
                        // access and pay tokens; for example, platform 1 is sent as "QQ".
                        Map<String, String> params = new HashMap<>();
                        params.put("type", platformType(platform));
                        params.put("openid", openid);
                        params.put("openkey", accessToken);
                        params.put("pf", YSDKApi.getPf());
                        params.put("pfkey", YSDKApi.getPfKey());
                        params.put("paytoken", payToken);
                        params.put("pf", ret.pf);
                        params.put("pfkey", ret.pf_key);
                        APINetUtils.channelSDkLogin("yyb", params, new CallBackToUI() {
                            @Override
                            public void success(int sdkcode, String abc) {
                                LogUtil.i("登录接口");
                                // Anti-addiction timing starts only once the server has accepted
                                // the login, so a failed server login never starts it.
                                YSDKApi.setAntiAddictGameStart();
                                controller.onGameLoginSuccess();
                                LogUtil.i("登录接口 成功  code=" + sdkcode + " ; STR=" + abc);
                            }

                            @Override
                            public void fail(int code, String str) {
                                LogUtil.i("登录接口 失败  code=" + code + " ; STR=" + str);
                                // Each server failure reopens the YSDK login UI through a fresh
                                // login call.
                                login(false);
                            }
                        });
                        break;
                    // QQ 登录相关错误码
                    case 1002:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "QQ登录失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 1004:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "手机未安装手Q，请安装后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 1005:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "手机手Q版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 1001:
                    case 2002:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "用户取消授权，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2000:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "手机未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2001:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "手机微信版本太低，请升级后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2003:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "用户拒绝了授权，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2004:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "微信登录失败，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 1003:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "QQ登录异常，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3103:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3104: //免校验登录重启
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "免登录校验失败，请重启重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3100:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3105:
                        Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "您已退出登录，请重新登录", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;

                }
            }

            @Override
            public boolean onYsdkLoginFail(@NonNull UserLoginRet userLoginRet) {
                // Only logs; the game gets no result for a YSDK login failure.
                LogUtil.e("onYsdkLoginFail  " + userLoginRet.toString());
                return false;
            }

            @Override
            public void onYsdkLoginKickOut(@NonNull UserLoginRet userLoginRet) {
                LogUtil.e("onYsdkLoginKickOut  " + userLoginRet.toString());
                // A kick-out clears only the YSDK session; this callback neither notifies the game
                // nor ends anti-addiction timing.
                YSDKApi.logout();
            }

            // 监听登录页面关闭事件
            @Override
            public void onYsdkLoginUiClose(UserLoginRet userLoginRet) {
                LogUtil.e("onYsdkLoginUiClose  " + userLoginRet.toString());

            }

            @Override
            public void onAntiAddictionLoginLimit(@NonNull AntiAddictRet antiAddictRet) {
                LogUtil.e("onAntiAddictionLoginLimit  " + antiAddictRet.toString());

                // Only a ret of 0 carries an instruction to act on; other values are just logged,
                // here and in the time-limit callback below.
                if (antiAddictRet.ret == 0) {
                    executeInstruction(antiAddictRet);
                }
            }

            @Override
            public void onAntiAddictionTimeLimit(@NonNull AntiAddictRet antiAddictRet) {
                LogUtil.e("onAntiAddictionTimeLimit   " + antiAddictRet.toString());
                if (antiAddictRet.ret == 0) {
                    executeInstruction(antiAddictRet);
                }
            }
        });

    }

    /**
     * True while an anti-addiction dialog or popup is on screen. While it is set,
     * executeInstruction drops new type 1, 2 or 3 instructions. Only the dialog's button or the
     * popup's close button clears it.
     */
    private boolean mAntiAddictExecuteState = false;

    /**
     * Carries out one anti-addiction instruction by its type. Type 1 shows an information dialog,
     * and type 2 shows a dialog whose button forces the game offline. Type 3 loads the
     * instruction's url in a web popup, and type 3101 logs out and reopens login. Types 1 to 3 are
     * reported back through reportAntiAddictExecute as they are shown; a dropped instruction is
     * neither shown nor reported.
     */
    public void executeInstruction(AntiAddictRet antiAddictRet) {
        // Copied into a final local so the popup's close listener can read it after this method
        // returns; a modal of 1 makes closing the popup end the game.
        final int modal = antiAddictRet.modal;
        switch (antiAddictRet.type) {
            case 1:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(AldaNoGameSDK.getInstance().getContext());
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mAntiAddictExecuteState = false;
                        }
                    });
                    // Not cancelable, so only the button can dismiss it; a back-press dismissal
                    // would skip the listener and leave the flag set, which would block later
                    // instructions.
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(AldaNoGameSDK.getInstance().getContext());
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Ends anti-addiction timing and then sends -1 to the game, the same
                            // code the popup and the exit dialog use to stop the game.
                            YSDKApi.setAntiAddictGameEnd(); //如需关闭游戏进程，请在下发强制下线解散游戏进程
                            AldaNoGameSDK.getInstance().onResult(-1, "游戏强制下线");
                            mAntiAddictExecuteState = false;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    View popwindowView = View.inflate(AldaNoGameSDK.getInstance().getContext(), AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getContext(), "pop_window_web_layout"), null);

                    WebView webView = popwindowView.findViewById(
                            AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getContext(), "pop_window_webview"));
                    Button closeButton = popwindowView.findViewById(
                            AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getContext(), "pop_window_close"));
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);

                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(antiAddictRet.url);
                    // A fixed 1000 by 1000 pixel window with JavaScript enabled in its WebView,
                    // shown centred on screen.
                    final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (modal == 1) {
                                YSDKApi.setAntiAddictGameEnd();//如需关闭游戏进程，请在下发强制下线解散游戏进程
                                AldaNoGameSDK.getInstance().onResult(-1, "游戏强制下线");
                            }

                            // The popup closes whatever the modal value is; clearing the flag
                            // afterwards lets the next instruction show.
                            popupWindow.dismiss();
                            mAntiAddictExecuteState = false;

                        }
                    });
                    popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            // Type 3101 ignores the on-screen flag: it clears the YSDK session and immediately
            // reopens the login UI.
            case 3101:
                YSDKApi.logout();
                login(false);
                break;
            default:
                break;
        }
    }

    /**
     * 登出账号
     */
    public void logout() {
        // Clears the YSDK session, ends anti-addiction timing and reports 1000116 to the game.
        LogUtil.e("logout");
        YSDKApi.logout();
        YSDKApi.setAntiAddictGameEnd();
        AldaNoGameSDK.getInstance().onResult(1000116, "账号注销");
    }

    /**
     * 支付接口
     */
    public void pay(final PayParams params) {

        // When the LocalUserBuffer login check fails, the method only logs and returns; the game
        // receives no result for the order.
        if (!checkLogin()) { //检测是否登录
            LogUtil.e("检测未登录,禁止调起支付");
            return;
        }
        LogUtil.e("支付 pay：" + params.toString());
        // The status comes with the caller's order. A status of 200 lets the order proceed, and
        // 17010 marks a guest account that may not pay. Any other status is reported as a failed
        // order with 1000010.
        if (params.getStatus() == 200) {

            //先调用我们的服务器下单扣款
            Map<String, Object> apiMap = new HashMap<>();
            // Asks the server to pay the order from the existing balance first; zoneid is fixed at
            // 1, and token and uid come from the locally stored user.
            apiMap.put("order_no", params.getOrder_no());
            apiMap.put("pf", YSDKApi.getPf());
            apiMap.put("pfkey", YSDKApi.getPfKey());
            apiMap.put("type", platformType(platform));
            apiMap.put("zoneid", 1);//todo 区服
            apiMap.put("token", LocalUserBuffer.getInstance().getUserInfo().getToken());
            apiMap.put("uid", LocalUserBuffer.getInstance().getUserInfo().getUid());
            APINetUtils.postPay("yyb", apiMap, new PayResultCallback() {
                @Override
                public void success(String dataJson) {
                    LogUtil.e("调用pay/pay成功" + dataJson);
                    try {
                        JSONObject object = new JSONObject(dataJson);
                        // optInt gives 0 for a missing field, so a reply without code goes to the
                        // recharge branch, and with no balance either it recharges "0", which
                        // yybPay turns into 0.
                        int code = object.optInt("code");
                        int balance = object.optInt("balance");
                        // Code 200 means the server covered the order from the balance, so no YSDK
                        // recharge opens; role data is reported after the game gets 100009.
                        if (code == 200) {//扣款成功
                            AldaNoGameSDK.getInstance().onResult(100009,
                                    CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 扣款成功，等待游戏币到账"));
                            submitRoleData(); //上报角色数据
                        } else {//需要充值
                            // Any other code opens a YSDK recharge for the balance value the
                            // server returned; for example, a balance of 300 becomes a recharge of
                            // 30 after yybPay divides by 10.
                            yybPay(params, "" + balance);
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON is only printed, and the game gets no result
                        // for this order.
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(int code, String dataJson) {
                    // The callback's code and body are put into the 1000010 message text.
                    AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 下单失败 错误码：" + code + "=" + dataJson));

                }
            });


        } else if (params.getStatus() == 17010) {
            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 游客不允许充值"));
        } else {
            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 下单失败"));
        }
    }
    /**
     * Returns a fixed string for each known code, with "WX" as the fallback; an unknown code such
     * as 0 before any login is therefore sent as "WX".
     */
    public static String platformType(int mPlatform) {
        // 平台标志 1表示QQ平台 2表示微信平台 7表示游客平台 9表示手机号登录;
        String pType ;
        if (mPlatform==1) {
            pType = "QQ";//手Q平台
        } else if (mPlatform == 2) {
            pType = "WX";//微信平台
        } else if (mPlatform == 7) {
            pType = "Guest";//游客平台
        } else if (mPlatform == 9) {
            pType = "PHONE";//手机平台
        } else {
            pType = "WX";
        }
        return pType;
    }

    /**
     * Reports the role stored in AldaNoGameSDK as event 1. The report carries a millisecond
     * timestamp, the app id from the YYBSDK_QQ_APP_ID SDK param and the login openid. Nothing is
     * sent when no extra data is stored or its data type is empty.
     */
    private void submitRoleData() {
        UserExtraData extraData = AldaNoGameSDK.getInstance().getUserExtraData();
        if (extraData == null) {
            LogUtil.e("用户数据为空");
            return;
        }
        String dataType = extraData.getDataType();
        if (!TextUtils.isEmpty(dataType)) {
            Map<String, String> params = new HashMap<>();
            params.put("event_id", "1");
            params.put("event_time", "" + System.currentTimeMillis());
            params.put("appid", AldaNoGameSDK.getInstance().getSdkParams().getString("YYBSDK_QQ_APP_ID"));
            params.put("openid", openid);
            params.put("zone_id", extraData.getServerID());
            params.put("zone_name", extraData.getServerName());
            params.put("platform", "1");//对应角色所属平台，1：QQ游戏， 2：微信游戏
            params.put("level", extraData.getRoleLevel());
            params.put("name", extraData.getRoleName());
            params.put("fight_value", extraData.getPower());

            // The map becomes a JSON object whose values are all strings, so level and fight_value
            // travel as whatever strings UserExtraData holds.
            JSONObject json = new JSONObject(params);
            HttpsUtil.submitRoleData(json.toString());
        }
    }

    /**
     * @param saveValue 应用宝充值的金额
     */
    public void yybPay(final PayParams params, String saveValue) {
        // Opens the YSDK recharge for the order and handles its notify callback. Paid and
        // cancelled orders are recorded as pending server confirmations. Each outcome is reported
        // to the game as 100009, 1000010 or 1000012. The PNG bytes of the sample_yuanbao drawable
        // are passed as the recharge's resource data.
        Bitmap bmp = BitmapFactory.decodeResource(AldaNoGameSDK.getInstance().getContext().getResources(),
                AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "sample_yuanbao"));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();
        String ysdkExt = "星河游戏平台";
        // Integer division by 10: "250" gives 25 and "5" gives 0. A string that is not a whole
        // number makes Integer.valueOf throw NumberFormatException before the recharge opens.
        int saveNum = Integer.valueOf(saveValue) / 10;
        // The zone is fixed at "1", matching the zoneid of 1 sent to the server.
        String zoneId = "1";
        YSDKApi.recharge(zoneId, saveNum + "", false, appResData, ysdkExt, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                // A ret of 0 means the recharge flow ran, and payState gives its outcome; any
                // other ret is a flow error read from flag.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0:
                            LogUtil.i("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道："
                                    + ret.payChannel + ";发货状态：" + ret.provideState
                                    + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());//用户支付成功
                            LogUtil.i("充值成功的订单：" + params.getOrder_no());
                            // The order is stored as pending before the server is queried, so if
                            // queryPay fails the entry stays in the PayOrder buffer for
                            // checkOrderStatus to retry.
                            updataOrderData(true, params.getOrder_no(), platform + "");

                            Map<String, Object> map = new HashMap<>();
                            map.put("order_no", params.getOrder_no());
                            map.put("pf", YSDKApi.getPf());
                            map.put("pfkey", YSDKApi.getPfKey());
                            map.put("type", platformType(platform));
                            map.put("zoneid", 1);//todo 区服
                            map.put("token", LocalUserBuffer.getInstance().getUserInfo().getToken());
                            map.put("uid", LocalUserBuffer.getInstance().getUserInfo().getUid());
                            APINetUtils.queryPay("yyb", map, new PayResultCallback() {
                                @Override
                                public void success(String dataJson) {
                                    LogUtil.i("充值成功后，通知服务器成功的订单：" + params.getOrder_no() + ":" + platform);
                                    // Server confirmed: the pending entry is removed from both the
                                    // buffer and checkOrderList.
                                    updataOrderData(false, params.getOrder_no(), platform + "");

                                }

                                @Override
                                public void fail(int code, String dataJson) {
                                    // A failed query reloads every stored pending order and starts
                                    // the query loop after 5 seconds.
                                    checkOrderStatus();
                                }
                            });

                            // The game gets 100009 right away, without waiting for queryPay to
                            // answer.
                            AldaNoGameSDK.getInstance().onResult(100009, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 充值成功，等待游戏币到账"));
                            submitRoleData();

                            break;
                        case 2:
                            LogUtil.i("支付异常" + ret.toString());
                            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 支付异常" + ret.toString()));
                            break;
                        case 1:
                            LogUtil.i("用户取消支付：" + ret.toString());
                            // A cancelled recharge is also stored as pending, so the server will
                            // still be queried for this order.
                            updataOrderData(true, params.getOrder_no(), platform + "");
                            AldaNoGameSDK.getInstance().onResult(1000012, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 取消充值"));

                            break;
                        case -1:
                            LogUtil.i("用户支付结果未知，建议查询余额：" + ret.toString());
                            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 用户支付结果未知，建议查询余额：" + ret.toString()));
                            break;
                        default:
                            break;
                    }
                } else {
                    //流程错误
                    switch (ret.flag) {
                        case 3100:
                            LogUtil.i("登陆态过期，请重新登陆：" + ret.toString());
                            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 取消充值 登陆态过期，请重新登陆"));
                            break;
                        // Flag 4001 is handled like payState 1: the order is stored as pending and
                        // reported as 1000012. The other flow errors report 1000010.
                        case 4001:
                            LogUtil.i("用户取消支付：" + ret.toString());
                            updataOrderData(true, params.getOrder_no(), platform + "");
                            AldaNoGameSDK.getInstance().onResult(1000012, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 取消充值"));
                            break;
                        case 4002:
                            LogUtil.i("支付失败，参数错误" + ret.toString());
                            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 支付失败，参数错误" + ret.toString()));
                            break;

                        default:
                            LogUtil.i("支付异常" + ret.toString());
                            AldaNoGameSDK.getInstance().onResult(1000010, CommonUtils.payResultJson(params.getOrder_no(), "应用宝官方渠道网游 支付异常" + ret.toString()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Pending orders in the form "order:platform". checkOrderStatus loads them from the PayOrder
     * buffer, and updataOrderData adds and removes them; the handler below always works on index
     * 0.
     */
    private List<String> checkOrderList = new ArrayList<>();
    /**
     * Runs on the Looper of the thread that first calls getInstance, since it is built together
     * with the instance. Each message 200 handles the head of checkOrderList and schedules the
     * next message 3 seconds later. When the list is empty, no new message is scheduled and the
     * loop ends until checkOrderStatus restarts it.
     */
    private Handler checkOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                if (checkOrderList.size() > 0) {
                    String s = checkOrderList.get(0);
                    // An entry splits into order number and platform code; for example, "A1:2"
                    // queries order "A1" with type "WX". An entry without exactly one colon is
                    // treated as malformed.
                    final String[] ids = s.split(":");
                    if (ids != null && ids.length == 2) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("order_no", ids[0]);
                        map.put("pf", YSDKApi.getPf());
                        map.put("pfkey", YSDKApi.getPfKey());
                        // Integer.valueOf throws NumberFormatException if the platform part is not
                        // a number.
                        map.put("type", platformType(Integer.valueOf(ids[1])));
                        map.put("zoneid", 1);//todo 区服
                        map.put("token", LocalUserBuffer.getInstance().getUserInfo().getToken());
                        map.put("uid", LocalUserBuffer.getInstance().getUserInfo().getUid());
                        APINetUtils.queryPay("yyb", map, new PayResultCallback() {
                            @Override
                            public void success(String dataJson) {
                                LogUtil.i("充值成功后，通知服务器成功的订单：" + ids[0] + ":" + ids[1]);
                                // Removing the confirmed entry moves the next order to index 0 for
                                // the following message.
                                updataOrderData(false, ids[0], ids[1]);
                                checkOrderHandler.sendEmptyMessageDelayed(200, 3000);

                            }

                            @Override
                            public void fail(int code, String dataJson) {
                                // On failure the head stays in place, so it is queried again after
                                // 3 seconds and later entries wait behind it.
                                checkOrderHandler.sendEmptyMessageDelayed(200, 3000);

                            }
                        });

                    } else {
                        // A malformed entry is deleted from both the buffer and the list so the
                        // loop can move on to the next entry.
                        LogUtil.i("待通知订单数据异常：" + s);
                        String orderStr = LocalUserBuffer.getBuffer("PayOrder");
                        if (orderStr.contains(s)) {
                            orderStr = orderStr.replace(s + ";", "");
                            LocalUserBuffer.setBuffer("PayOrder", orderStr);
                            LogUtil.i("删除后待通知订单的集合：" + orderStr);
                        }
                        checkOrderList.remove(s);
                        checkOrderHandler.sendEmptyMessageDelayed(200, 3000);
                    }
                } else {
                    LogUtil.i("无待通知订单");
                }

            }
        }
    };

    /**
     * Replaces checkOrderList with the entries stored under PayOrder and starts the query loop
     * after 5 seconds. For a buffer of "A1:2;B7:1;" the list becomes ["A1:2", "B7:1"], because
     * split drops the trailing empty piece. With an empty buffer the current list is kept and the
     * loop still starts.
     */
    public void checkOrderStatus() {
        String orderStr = LocalUserBuffer.getBuffer("PayOrder");
        if (!TextUtils.isEmpty(orderStr)) {
            String[] split = orderStr.split(";");
            if (split != null && split.length > 0) {
                checkOrderList.clear();
                checkOrderList.addAll(Arrays.asList(split));
            }
        }
        checkOrderHandler.sendEmptyMessageDelayed(200, 5000);

    }

    /**
     * Keeps the PayOrder buffer and checkOrderList in step. Adding appends "order:platform;"
     * unless the buffer text already contains the order number; for example, "A1:2;" plus order B7
     * on platform 1 becomes "A1:2;B7:1;". Removing deletes exactly that "order:platform;" text
     * from the buffer and drops "order:platform" from the list.
     */
    public void updataOrderData(boolean isAdd, String order, String platform) {
        String orderStr = LocalUserBuffer.getBuffer("PayOrder");
        if (isAdd) {
            if (!orderStr.contains(order)) {
                orderStr = orderStr + order + ":" + platform + ";";
                LocalUserBuffer.setBuffer("PayOrder", orderStr);
            }
            if (!checkOrderList.contains(order + ":" + platform)) {
                checkOrderList.add(order + ":" + platform);
            }
        } else {
            if (orderStr.contains(order)) {
                orderStr = orderStr.replace(order + ":" + platform + ";", "");
                LocalUserBuffer.setBuffer("PayOrder", orderStr);
            }
            if (!checkOrderList.contains(order + ":" + platform + ";")) {
                checkOrderList.remove(order + ":" + platform);
            }
        }
    }

    /**
     * Built on the first exit call and reused afterwards, so its button listeners are set only
     * once.
     */
    private Dialog njCustomDialog;

    public void exit() {
        LogUtil.e("exit");
        // Shows an exit confirmation on the UI thread. Confirming stops the order query loop, ends
        // anti-addiction timing and sends -1 to the game; cancelling only dismisses the dialog.
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (njCustomDialog == null) {
                    njCustomDialog = AldaNoDialogUtil.getCustomDialog(AldaNoGameSDK.getInstance().getContext(),
                            AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getContext(), "yyb_dialog_exit_view"));
                    // The nj_btn_cancel view is held in btn_right and nj_btn_confirm in btn_left;
                    // the listeners below follow the ids, not the variable names.
                    TextView btn_right = njCustomDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getContext(), "nj_btn_cancel"));
                    TextView btn_left = njCustomDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getContext(), "nj_btn_confirm"));
                    btn_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkOrderHandler != null) {
                                // Passing null removes all queued messages, which stops the order
                                // query loop even while orders are pending; their entries stay in
                                // the PayOrder buffer for a later checkOrderStatus.
                                checkOrderHandler.removeCallbacksAndMessages(null);
                            }
                            YSDKApi.setAntiAddictGameEnd();
                            AldaNoGameSDK.getInstance().onResult(-1, "游戏退出");
                        }
                    });
                    btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            njCustomDialog.dismiss();
                        }
                    });
                    njCustomDialog.setCancelable(true);
                }
                njCustomDialog.show();
            }
        });
    }

    /**
     * Only ded is logged; the data that gets reported is read from AldaNoGameSDK's stored extra
     * data.
     */
    public void submitExtraData(UserExtraData ded) {
        // ded.toString() is called here, so ded must not be null.
        LogUtil.i("用户数据上报：" + ded.toString());
        submitRoleData();
    }

    /**
     * Always returns false, telling the caller that no account center is offered here.
     */
    public boolean showAccountCenter() {
        LogUtil.i("用户中心，功能暂不支持");
        return false;
    }

    public boolean getMainActivityVisible() {
        return mainActivityVisible;
    }

    public void showFloatMenu(int posX, int posY) {
        showFloatMenu();
    }

    public void showFloatMenu() {
        LogUtil.e("showFloatMenu");
        if (!checkLogin()) return;
    }

    public void hideFloatMenu() {
        LogUtil.e("YYBDefaultSDK    hideFloatMenu");
    }

    /**
     * Reads the login flag kept by LocalUserBuffer, not YSDK's own session; pay and showFloatMenu
     * return early when it is false.
     */
    private boolean checkLogin() {

        return LocalUserBuffer.getInstance().getLoginStatus();
    }
}
