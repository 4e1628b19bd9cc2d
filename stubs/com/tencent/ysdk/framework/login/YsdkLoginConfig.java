/*
 * Stand-in for Tencent YSDK's login options, which are not served. The sign-in stand-in reads the
 * platforms; the other options only matter to the real login screen and are not kept.
 */
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

public class YsdkLoginConfig {
    public enum YsdkLoginUiOrientation {
        SENSOR_LANDSCAPE, SENSOR_PORTRAIT
    }

    public ePlatform[] platforms = {ePlatform.QQ};
    public YsdkLoginUiOrientation orientation = YsdkLoginUiOrientation.SENSOR_PORTRAIT;

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configCouponViewShownInActivityClassName(String name) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean show) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            config.platforms = platforms;
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
