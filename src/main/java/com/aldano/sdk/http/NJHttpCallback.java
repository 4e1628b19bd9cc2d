/*
 * Two-way outcome that AldaNoGameSDK.init handles around the config request.
 */
package com.aldano.sdk.http;

/**
 * Outcome of the init config request.
 */
public interface NJHttpCallback {
    void success(int code, String msg);

    void fail(int code, String msg);
}
