/*
 * Groups the callback interfaces for real-name binding and query.
 */
package com.aldano.sdk.common;

/**
 * Listeners of the channel's real-name authentication.
 */
public class AuthUser {
    public interface IAuthBindListener {
        /**
         * Receives the channel's result code.
         */
        void onBind(int code);
    }

    public interface IAuthQueryListener {
    }
}
