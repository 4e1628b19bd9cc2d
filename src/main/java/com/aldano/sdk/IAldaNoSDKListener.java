/*
 * Registered by class through addListener; it sees every code, including codes the game callback
 * ignores.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.IBaseListener;

/**
 * Receives every SDK result code with its message.
 */
public interface IAldaNoSDKListener extends IBaseListener {
    void onResult(int code, String msg);
}
