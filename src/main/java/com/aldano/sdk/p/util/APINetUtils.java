/*
 * Sends the SDK's channel login, payment creation and payment query requests as HTTP POSTs to URLs
 * built from the union host, and turns each response into a callback. Each public method copies
 * the caller's map into a fresh one tagged with the channel name under "source", posts it, and
 * treats an empty or literal "null" body as failure. A successful login is parsed into a user
 * model and stored in LocalUserBuffer, which is then marked logged in. The YYB order check runs
 * next, and 100003 is reported with the raw body last. Payment create and query pass the body or
 * the HTTP error straight through PayResultCallback.
 */
package com.aldano.sdk.p.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.CallBackToUI;
import com.aldano.sdk.p.YYBDefaultSDK;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class APINetUtils {
    
    /**
     * These URLs are built once, when the class loads, from whatever unionHttpHost holds at that
     * moment.
     */
    public static String HTTP_ACCOUNTLOGIN = NJHttpConstant.unionHttpHost+"login/union/accountlogin";//渠道登录
    
    public static String HTTP_CREATPAY =NJHttpConstant.unionHttpHost+"unionapi/pay/pay";//创建支付
    public static String HTTP_QUERYPAY =NJHttpConstant.unionHttpHost+"unionapi/pay/query_pay";//校验支付


    public static void channelSDkLogin(String channelName , Map<String,String> paramsMap,final CallBackToUI callBack){

        Map<String,Object> params = new HashMap();
        // "source" is put before the caller's entries, so a "source" key in paramsMap replaces the
        // channel name; for example, channelName "a" with {"source":"b"} sends source=b.
        params.put("source",channelName);
        for(Map.Entry<String,String> entry :paramsMap.entrySet()){
            params.put(entry.getKey(),entry.getValue());
        }
        NJHttpUtil.getInstance().httpPost(HTTP_ACCOUNTLOGIN, params
                , new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // An empty body or the literal text "null" counts as a failed login: it is
                    // reported as 100004 and to the caller's fail.
                    if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                        AldaNoGameSDK.getInstance().onResult(100004 , "login fail!");
                        callBack.fail(1,"");
                        return;
                    }
                    // The user is parsed and saved first. If that throws, the catch reports 100004
                    // before setLoginStatus is reached, so a body that won't parse never leaves
                    // the buffer marked logged in.
                    setUserSPCache(data);
                    LocalUserBuffer.getInstance().setLoginStatus(true);
                    YYBDefaultSDK.getInstance().checkOrderStatus();
                    // 100003 carries the raw response body to onResult, not the parsed model.
                    AldaNoGameSDK.getInstance().onResult(100003 , data);
                    callBack.success(0,"");
                } catch (JSONException e) {
                    AldaNoGameSDK.getInstance().onResult(100004 , "login fail!");
                    LogUtil.e("", e);
                    callBack.fail(1,"");
                }
            }
            @Override
            public void onFail(int code, String message) {
                // The server's code and message only appear in a toast. The caller always gets
                // fail(1, "") here, unlike the pay methods, which forward the code and message.
                Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "code =" + code + "  message=" + message, Toast.LENGTH_SHORT).show();
                callBack.fail(1,"");
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }
    
    
    /**
     * Parameters are merged the same way as for login. An empty or "null" body counts as a
     * failure.
     */
    public static void postPay(String channelPayName , Map<String,Object> paramsMap, final PayResultCallback payResultCallback){
        Map<String,Object> params = new HashMap();
        params.put("source",channelPayName);
        for(Map.Entry<String,Object> entry :paramsMap.entrySet()){
            params.put(entry.getKey(),entry.getValue());
        }
        NJHttpUtil.getInstance().httpPost(HTTP_CREATPAY, params
                , new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                    payResultCallback.fail(1,"");
                    return;
                }
                payResultCallback.success(data);
            }
            @Override
            public void onFail(int code, String message) {
                // Transport failures pass the HTTP code and message through unchanged, while an
                // empty body is reported as code 1 with an empty message.
                payResultCallback.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    
    /**
     * Parse errors are logged and rethrown, so the caller reports a failed login.
     */
    private static void setUserSPCache(String userStr) throws JSONException{
        // An empty string is skipped and nothing is saved. The login path never passes one,
        // because it returns early on empty bodies.
        if(!TextUtils.isEmpty(userStr)){
            try{
                Gson gson = new Gson();
                // Gson maps JSON fields onto AldaNoUserModel by name. Any Gson or storage
                // exception is turned into JSONException, so the login's single catch handles
                // both.
                AldaNoUserModel userinfo = gson.fromJson(userStr, AldaNoUserModel.class);
                LocalUserBuffer.getInstance().saveUserInfo(userinfo);
            }catch (Exception e){
                LogUtil.i(" setUserSPCache  Exception : "+e.toString());
                throw new JSONException(e.toString());
            }
        }
    }


    /**
     * An empty or "null" body counts as a failure, as for pay.
     */
    public static void queryPay(String channelPayName , Map<String,Object> paramsMap, final PayResultCallback payResultCallback){
        // The parameters are merged as in postPay, so a caller-supplied "source" again overrides
        // channelPayName.
        Map<String,Object> params = new HashMap();
        params.put("source",channelPayName);
        for(Map.Entry<String,Object> entry :paramsMap.entrySet()){
            params.put(entry.getKey(),entry.getValue());
        }
        NJHttpUtil.getInstance().httpPost(HTTP_QUERYPAY, params
                , new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                    payResultCallback.fail(1,"");
                    return;
                }
                payResultCallback.success(data);
            }
            @Override
            public void onFail(int code, String message) {
                payResultCallback.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }
    
}
