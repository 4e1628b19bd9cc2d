/*
 * A pay call's result: the raw body on success, or a code and message on failure.
 */
package com.aldano.sdk.p.util;

public interface PayResultCallback {
    void success(String data);
    void fail(int code ,String message);
}
