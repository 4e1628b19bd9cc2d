/*
 * Turns the ad SDK's coded results into named Unity events through UnitySDKCallBack.callback,
 * passing the code as text and the message. Each method reacts only to its listed codes; any other
 * code is neither logged nor forwarded. Init, load and reward results each have a success event
 * and a failure event, while close and click have one event each.
 */
package com.dorratro.wmxfk;

import android.util.Log;

import com.aldano.sdk.njad.IAldaNoADSDKCallBack;

/**
 * <pre>
 *
 * 广告接口相关回调
 *
 * </pre>
 */

public class SamplesNJSDKAdCallbackHandler implements IAldaNoADSDKCallBack {

    @Override
    public void onAdCloseResult(int code, String msg) {
        // Only 2007 is forwarded; the code is resent as text, so Unity can still check it.
        if (code == 2007) {
            //广告关闭
            Log.i("ftang", "广告关闭");
            UnitySDKCallBack.callback("ADClose", String.valueOf(code), msg);
        }
    }

    @Override
    public void onAdClickResult(int code, String msg) {
        if (code == 2000) {
            //广告点击
            Log.i("ftang", "广告点击");
            UnitySDKCallBack.callback("ADClick", String.valueOf(code), msg);
        }
    }

    @Override
    public void onAdInitResult(int code, String msg) {
        if (code == 2008) {
            //广告初始化成功
            Log.i("ftang", "广告初始化成功");
            UnitySDKCallBack.callback("ADInitSuccess", String.valueOf(code), msg);
        } else if (code == 2009) {
            //广告初始化失败
            Log.i("ftang", "广告初始化失败");
            UnitySDKCallBack.callback("ADInitFail", String.valueOf(code), msg);
        }
    }

    @Override
    public void onAdRewardArrivedResult(int code, String msg) {
        // Both reward events carry the SDK message unchanged after the code.
        if (code == 2005) {
            //广告奖励发放成功
            Log.i("ftang", "广告奖励发放成功");
            UnitySDKCallBack.callback("ADRewardArrived", String.valueOf(code), msg);
        } else if (code == 2006) {
            //广告奖励发放失败
            Log.i("ftang", "广告奖励发放失败");
            UnitySDKCallBack.callback("ADRewardArrivedError", String.valueOf(code), msg);
        }
    }

    @Override
    public void onAdLoadResult(int code, String msg) {
        // Unity sees ADLoadSuccess or ADLoadFail after MainActivity.LoadAD; a code other than 2003
        // or 2004 leaves it with no reply.
        if (code == 2003) {
            //广告加载成功
            Log.i("ftang", "广告加载成功");
            UnitySDKCallBack.callback("ADLoadSuccess", String.valueOf(code), msg);
        } else if (code == 2004) {
            //广告加载失败
            Log.i("ftang", "广告加载失败");
            UnitySDKCallBack.callback("ADLoadFail", String.valueOf(code), msg);
        }
    }
}
