/*
 * Contract for a channel's pay plug-in; AldaNoGameSDK.pay hands each request to it unchanged.
 */
package com.aldano.sdk.model;

/**
 * A channel's payment module.
 */
public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String methodName);
}
