/*
 * String keys for the app's own ad placements, passed as the ownPosition argument of
 * AldaNoGameADSDK.loadAD to tell placements apart.
 */
package com.aldano.sdk.njad;

/**
 * 自有广告位的枚举
 */
public class AldaNoADOwnPosition {
    public  static  final String AD_DOUBLE="double";//看第三方游戏广告翻倍
    public  static  final String AD_SIGIN="sigin";//看广告签到
    public  static  final String AD_EXCHANGE="exchange";//看广告兑换积分
    public  static  final String AD_TIMELINE="timeline";//游戏主页时间轴奖励
    public  static  final String AD_OTHER="other";//第三方游戏广告首页

}
