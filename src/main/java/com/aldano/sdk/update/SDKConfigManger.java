/*
 * Fetches the SDK's init configuration, keeps it in one shared SDKSetting and publishes parts of
 * it as global state. getSDKConfig posts an empty parameter map and parses the reply with Gson. It
 * then sets the protocol flag in AldaNoConstant and decrypts the secret key with a key derived
 * from the reply's timestamp. The key and the service contacts go into the SDK's params map, and
 * the caller hears success once they are stored. After that, a forced-update dialog may be shown
 * if the update info calls for it.
 */
package com.aldano.sdk.update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoConstant;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;

public class SDKConfigManger {


    /**
     * This is assigned as soon as a reply parses, before any check runs. A non-null value
     * therefore does not mean init reported 200; the seckey may have failed to decode.
     */
    private SDKSetting globalSDKSetting ;


    private static SDKConfigManger _INSTANCE;
    /**
     * Creates the single instance lazily. The method is synchronized, so only one thread at a time
     * runs the null check.
     */
    public static synchronized SDKConfigManger getInstance(){
        if(_INSTANCE == null){
            synchronized (Object.class){
                if(_INSTANCE == null){
                    _INSTANCE = new SDKConfigManger();
                }
            }
        }

        return _INSTANCE;
    }

    public SDKSetting getGlobalSDKSetting() {
        return globalSDKSetting;
    }

    /**
     * Reports 400 for missing config, seckey decode failure or any exception before 200. Reports
     * 200 once the key and service values are stored; each response gets one answer.
     */
    public void getSDKConfig(final NJHttpCallback njHttpCallback) {
        NJHttpUtil.getInstance().httpInitPost(NJHttpConstant.HTTP_CONFIG_INIT, new HashMap<String, Object>(), new NJHttpRequestCallback() {

            @Override
            public void onFail(int code, String message) {
                // The superclass's onFail runs first. Then the caller is told, with the server's
                // code and message unchanged.
                super.onFail(code, message);
                njHttpCallback.fail(code,message);
                LogUtil.i("initSDKSetting#onFail-->code:" + code + ", message:" + message);

            }

            @Override
            public void onSuccess(String retJson ) {
                boolean reported = false;
                try {
                    LogUtil.i("SDKSettingMgr initSDKSetting onSuccess !! retJson = "+retJson);
                    Gson gson = new Gson();
                    // An empty reply makes Gson return null, which is handled just below. A null
                    // retJson throws here, and the catch reports 400.
                    globalSDKSetting = gson.fromJson(retJson.toString(), SDKSetting.class);

                    /**
                     * 初始化配置 配置出错
                     */
                    if(globalSDKSetting ==null){
                        njHttpCallback.fail(400 ,"获取初始化配置成功，配置信息丢失");
                        return;
                    }
                    /**
                     * 用户协议同意
                     */
                    if (globalSDKSetting.getTouch_protocol() == 1) {
                        AldaNoConstant.isCheckPr = true;
                    } else {
                        AldaNoConstant.isCheckPr = false;
                    }

                    /**
                     * seckey 配置信息
                     */
                    String sKeyFromInit = globalSDKSetting.getSeckey().replace("=jia=","+");
                    // getInitDecryptKey receives the reply's timestamp as text, so the decrypt key
                    // depends on the timestamp sent together with that seckey.
                    String timestamp = ""+globalSDKSetting.getTimestamp();
                    String secKey = CommonUtils.aesDecrypt(sKeyFromInit, CommonUtils.getInitDecryptKey(timestamp));
                    if(TextUtils.isEmpty(secKey)){
                        njHttpCallback.fail(400 ,"seckey 解码失败  timestamp = "+timestamp+"  seckeyEnccode = "+sKeyFromInit);
                        return ;
                    }
                    // The service contacts are written only after the secret key. A decode failure
                    // returns earlier, leaving both keys as they were from any earlier run.
                    AldaNoGameSDK.getInstance().getSdkParams().put("nj_secKey" ,secKey);

                    /**
                     * qq 服务号 电话  服务号
                     */
                    AldaNoGameSDK.getInstance().getSdkParams().put("qqservice" ,globalSDKSetting.getQqservice());
                    AldaNoGameSDK.getInstance().getSdkParams().put("telservice" ,globalSDKSetting.getTel_service());

                    // Success is reported before the update check. An exception in that check
                    // still reaches the catch, which then only logs it.
                    reported = true;
                    njHttpCallback.success(200,"获取初始化配置成功");

                    /**
                     * 检查更新信息
                     */
                    if(globalSDKSetting.getUpdate_info() ==null ){
                         return;
                    }
                    boolean isForceUpdate = DefaultPackageInstaller.compareAPKVersionCode(AldaNoGameSDK.getInstance().getApplication()
                            .getApplicationContext(), globalSDKSetting.getUpdate_info());
                    if (!isForceUpdate) {
                        return;
                    }
                    new UpgradeMgr().showForciblyUpdateUI(globalSDKSetting, new UpgradeMgr.IButtonClick() {
                        @Override
                        public void onCancel() {
                            // Cancelling the forced-update dialog only logs. No callback is made,
                            // because success was already reported.
                            LogUtil.i("UpgradeMgr 版本更新 ");

                        }
                    });
                } catch (Exception e) {
                    // This keeps each response to one answer: once success is flagged, an
                    // exception thrown by the caller's own success callback is also only logged,
                    // not reported as 400.
                    if (!reported) {
                        njHttpCallback.fail(400 ,"获取初始化配置成功，出现异常Exception "+e.toString());
                    }
                    LogUtil.i("initSDKSetting Exception  = " + e.toString());

                }
            }
        });
    }
}
