/*
 * Default bodies for every user action: most do nothing, a few only log, and the two queries
 * answer false.
 */
package com.aldano.sdk.widget;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.LogUtil;

/**
 * Base of a channel's user module. It supports nothing by itself; a channel overrides what it
 * offers. Logging out ends the local login.
 */
public abstract class AldaNoUserAdapter {

    /**
     * Callers can use this to learn which actions a channel implements; the default answer is
     * none.
     */
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void loadingWebView(String url) {
    }

    public void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData) {
    }

    public void login(boolean landscape) {
        LogUtil.i("AldaNoUserAdapter login");
    }

    /**
     * A subclass that overrides logout must still run this body, or LocalUserBuffer keeps
     * reporting a login.
     */
    public void logout() {
        LogUtil.i("AldaNoUserAdapter logout");
        LocalUserBuffer.getInstance().setLoginStatus(false);
    }

    public void exit() {
        LogUtil.i("AldaNoUserAdapter exit");
    }

    public void showAccountCenter() {
    }

    public boolean getMainActivityVisible() {
        return false;
    }

    public void showFloatMenu(int px, int py) {
    }

    public void showFloatMenu() {
    }

    public void hideFloatMenu() {
    }

    public void queryAntiAddiction(boolean isNeedRealNameRegister) {
    }

    public void showActive() {
    }

    public void showNotice() {
    }

    /**
     * The listener is never called here, so a channel without auth support gives the caller no
     * answer.
     */
    public void queryUserAuthStatus(int authType, AuthUser.IAuthQueryListener queryListener) {
    }

    public void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {
    }
}
