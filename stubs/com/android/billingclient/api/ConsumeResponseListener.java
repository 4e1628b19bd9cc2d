/*
 * Stand-in for Google Play Billing 1.x (ConsumeResponseListener), which is not served.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
