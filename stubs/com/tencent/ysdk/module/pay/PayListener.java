/*
 * Stand-in for Tencent YSDK's recharge listener, which is not served.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
