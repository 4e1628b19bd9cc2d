package com.aldano.sdk.njad;

/**
 * 广告回调处理
 */
public class ProxyADCallbackHandler {

        private IAldaNoADSDKCallBack targetCallBack;
        private static ProxyADCallbackHandler _INSTANCE;

        /**
         * One shared instance; the whole method already holds the class lock.
         */
        public static synchronized ProxyADCallbackHandler getInstance() {
            if (_INSTANCE == null) {
                synchronized (Object.class) {
                    if (_INSTANCE == null) {
                        _INSTANCE = new ProxyADCallbackHandler();
                    }
                }
            }
            return _INSTANCE;
        }

        private ProxyADCallbackHandler() {
        }

        public IAldaNoADSDKCallBack getTargetCallBack() {
            return targetCallBack;
        }

        /**
         * Codes other than 2000 and 2003 to 2009 are dropped, as is every code before a
         * target is set. Both codes of each pair reach the same method, which must tell them apart
         * by code.
         */
        public void handleMessage(int code, String msg) {
            if (targetCallBack == null) {
                return;
            }

            if (code == 2008 || code == 2009) {
                //初始化结果回调
                targetCallBack.onAdInitResult(code, msg);
            } else if (code == 2000) {
                //点击事件回调
                targetCallBack.onAdClickResult(code, msg);
            } else if (code == 2007) {
                //广告关闭结果回调
                targetCallBack.onAdCloseResult(code, msg);
            } else if (code == 2003
                    ||                 code==2004) {
                //广告加载结果回调
                targetCallBack.onAdLoadResult(code, msg);
            } else if (code == 2005
                    ||code == 2006) {
                //奖励结果回调
                targetCallBack.onAdRewardArrivedResult(code, msg);
            }



        }


        /**
         * Each call replaces the target, so the latest callback gets the results. Returns the
         * shared instance for chaining.
         */
        public ProxyADCallbackHandler setTargetCallBack(IAldaNoADSDKCallBack target) {
            targetCallBack = target;
            return _INSTANCE;

        }
    }
