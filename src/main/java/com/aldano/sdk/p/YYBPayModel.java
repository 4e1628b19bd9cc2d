/*
 * Payment module for the YYB channel. It hands every pay request to the YYBDefaultSDK singleton
 * and reports every method name as supported.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.model.IPay;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.utils.LogUtil;

public class YYBPayModel implements IPay {
    public static final String ALDANO_PAYORDER = "PayOrder";

    /**
     * The activity is not stored. Payment relies only on YYBDefaultSDK.
     */
    public YYBPayModel(Activity activity) {
        LogUtil.i("YYBPayModel   支付模块初始化");
    }

    @Override
    public void pay(PayParams payParams) {
        YYBDefaultSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
