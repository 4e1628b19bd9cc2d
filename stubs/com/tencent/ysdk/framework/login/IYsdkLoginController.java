/*
 * Stand-in for Tencent YSDK's login controller, which is not served: the game tells YSDK that its
 * own server accepted the login.
 */
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
