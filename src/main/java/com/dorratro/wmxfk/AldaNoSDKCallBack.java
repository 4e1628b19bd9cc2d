/*
 * Receives the account SDK's result callbacks, logs each one and forwards it to Unity through
 * UnitySDKCallBack.callback as an event name followed by string arguments. Integer codes become
 * decimal strings through String.valueOf, so Unity receives every argument as text.
 */
package com.dorratro.wmxfk;

import android.util.Log;

import com.aldano.sdk.IAldaNoSDKCallBack;

/**
 * SDK回调
 */

public class AldaNoSDKCallBack implements IAldaNoSDKCallBack {
    @Override
    public void onInitResult(int resultCode, String msg) {
        Log.i("ftang","初始化 "+ resultCode+" "+msg);
        // Unity receives "Init" with the code as text and the message; this answers the init
        // started by MainActivity.InitSDK.
        UnitySDKCallBack.callback("Init",String.valueOf(resultCode),msg);
    }

    /***
     * 登录结果回调
     * @param isNew 是否新用户
     */
    @Override
    public void onLoginResult(int resultCode, String userid, String uname, boolean isNew) {
        Log.i("ftang","登录 "+ resultCode+" "+userid+" "+uname+" "+isNew);
        // isNew is sent as "1" for a new user and "0" otherwise, after the user id and name.
        UnitySDKCallBack.callback("Login",String.valueOf(resultCode),userid,uname,isNew?"1":"0");
    }

    /**
     * 登出结果回调
     */
    @Override
    public void onLogoutResult(int resultCode, String msg) {
        Log.i("ftang","登出 "+ resultCode+" "+msg);
        UnitySDKCallBack.callback("Logout",String.valueOf(resultCode),msg);
    }

    /**
     * 退出结果回调
     */
    @Override
    public void onExitResult(int resultCode) {
        Log.i("ftang","退出 "+ resultCode);
        // Only the code is sent, as the single argument of "Exit".
        UnitySDKCallBack.callback("Exit",String.valueOf(resultCode));
    }

    @Override
    public void onOrdersResult(String orders) {
        Log.i("ftang","分享回调 "+ orders);
        UnitySDKCallBack.callback("Share",String.valueOf(orders));
    }


    /**
     * 支付结果回调
     */
    @Override
    public void onPayResult(int resultCode, String msg) {
        Log.i("ftang","支付 "+ resultCode+" "+msg);
        UnitySDKCallBack.callback("Pay",String.valueOf(resultCode),msg);
    }


    @Override
    public void onWebViewResult(int msg) {
        Log.i("ftang","分享回调 "+ msg);
        UnitySDKCallBack.callback("Share",String.valueOf(msg));
    }


    /**
     * 身份认证查询回调
     */
    @Override
    public void onAntiAddictionResult(int code, String message, int status) {
        Log.i("ftang","身份认证查询 "+ code+" "+message+" "+status);
        // Both numbers are turned into text, so Unity gets three strings in the order code,
        // message, status.
        UnitySDKCallBack.callback("AntiAddiction",String.valueOf(code),message,String.valueOf(status));
    }


    @Override
    public void onQuestionResult(boolean success, String msg) {
        Log.i("ftang","分享回调 "+ msg);
        UnitySDKCallBack.callback("Share",String.valueOf(msg));
    }

}
