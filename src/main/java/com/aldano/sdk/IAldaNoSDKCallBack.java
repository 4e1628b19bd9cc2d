/*
 * The game's side of SDK outcomes; AldaNoGameSDK.onResult chooses among the init, login, pay,
 * logout and exit methods by result code.
 */
package com.aldano.sdk;

/**
 * The game's result callback, handed to AldaNoGameSDK.init.
 */
public interface IAldaNoSDKCallBack {
    void onInitResult(int resultCode, String msg);

    /**
     * isNew is true only when the user model's is_new is 1.
     */
    void onLoginResult(int resultCode, String userid, String uname, boolean isNew);

    void onLogoutResult(int resultCode, String msg);

    void onExitResult(int resultCode);

    void onOrdersResult(String orders);

    void onPayResult(int resultCode, String msg);

    void onWebViewResult(int msg);

    void onAntiAddictionResult(int code, String message, int status);

    void onQuestionResult(boolean success, String msg);
}
