/*
 * User module for the YYB channel, built on AldaNoUserAdapter, that initialises the YYBDefaultSDK
 * singleton in its constructor. It routes login, logout, exit, account centre, float menu and
 * extra data calls to that singleton. Seven overrides run the adapter's version first and then the
 * channel SDK's. Five overrides are empty, and queryAntiAddiction only calls the adapter.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.ArraysUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.AldaNoUserAdapter;

public class YYBUserModel extends AldaNoUserAdapter {

    /**
     * Lookup list for isSupportMethod. A name is supported only if it matches an entry here
     * exactly.
     */
    private String[] supportedMethods = {"login", "switchLogin", "logout", "exit", "submitExtraData", "realNameRegister","queryAntiAddiction","userAuth","queryUserAuthStatus"};

    public YYBUserModel(Activity activity) {
        LogUtil.i("YYBUserModel   用户模块初始化");
        // Sets up the channel SDK when the object is built, before any login can reach it through
        // this model.
        YYBDefaultSDK.getInstance().initSDK();
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return ArraysUtil.contain(supportedMethods, methodName);
    }

    @Override
    public void loadingWebView(String url) {

    }

    @Override
    public void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData) {
        // The NJApiInfo argument is not passed on. Only the user extra data goes to YYBDefaultSDK.
        YYBDefaultSDK.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void login(boolean landscape) {
        super.login(landscape);
        // The adapter runs first, then the channel SDK starts its login with the same orientation
        // flag.
        YYBDefaultSDK.getInstance().login(landscape);
    }

    @Override
    public void logout() {
        super.logout();
        YYBDefaultSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        super.exit();
        YYBDefaultSDK.getInstance().exit();
    }

    @Override
    public void showAccountCenter() {
        super.showAccountCenter();
        YYBDefaultSDK.getInstance().showAccountCenter();
    }

    @Override
    public boolean getMainActivityVisible() {
      // Visibility comes only from YYBDefaultSDK. The adapter's version is not called.
      return   YYBDefaultSDK.getInstance().getMainActivityVisible();
    }

    @Override
    public void showFloatMenu(int px, int py) {
        super.showFloatMenu(px, py);
        YYBDefaultSDK.getInstance().showFloatMenu(px, py);
    }

    @Override
    public void showFloatMenu() {
        super.showFloatMenu();
        YYBDefaultSDK.getInstance().showFloatMenu();
    }

    @Override
    public void hideFloatMenu() {
        super.hideFloatMenu();
        YYBDefaultSDK.getInstance().hideFloatMenu();
    }

    @Override
    public void queryAntiAddiction(boolean isNeedRealNameRegister) {
        // No channel call follows, so anti-addiction queries get only the adapter's behaviour.
        super.queryAntiAddiction(isNeedRealNameRegister);
    }

    @Override
    public void showActive() {

    }

    @Override
    public void showNotice() {

    }

    /**
     * Left empty, so the query listener is never called from here.
     */
    @Override
    public void queryUserAuthStatus(int authType, AuthUser.IAuthQueryListener queryListener) {

    }

    /**
     * Left empty, so the bind listener is never called from here.
     */
    @Override
    public void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {

    }
}
