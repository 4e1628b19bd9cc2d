package com.aldano.sdk.njad;

/**
 *  广告接口回调
 */
public interface IAldaNoADSDKCallBack {
    /**
     * 广告SDK初始化回调
     * @param code
     * @param msg
     */
    void onAdInitResult(int code, String msg);

    /**
     * 加载广告回调
     * @param code
     * @param msg
     */
    void onAdLoadResult(int code, String msg);

    /**
     * 广告关闭后回调
     * @param code
     * @param msg
     */
    void onAdCloseResult(int code, String msg);

    /**
     * 广告点击回调;"点击广告后做各种奖励处理"
     * @param code
     * @param msg
     */
    void onAdClickResult(int code, String msg);

    /**
     * 激励广告奖励到达回调
     * @param code
     * @param msg
     */
    void onAdRewardArrivedResult(int code, String msg);

}
