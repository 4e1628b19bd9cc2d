/*
 * Stand-in for the ONE store IAP SDK (PurchaseData), which is not served: one purchase, read from
 * its JSON, with the store's signature.
 */
package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private final String mPurchaseData;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public PurchaseData(String purchaseData, String signature) throws JSONException {
        mPurchaseData = purchaseData;
        mSignature = signature;
        mParsedJson = new JSONObject(purchaseData);
    }

    public String getProductId() {
        return mParsedJson.optString("productId");
    }

    public String getPurchaseData() {
        return mPurchaseData;
    }

    public String getSignature() {
        return mSignature;
    }
}
