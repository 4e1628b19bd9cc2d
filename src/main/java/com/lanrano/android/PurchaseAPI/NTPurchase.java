/*
 * Turns a Billing Library Purchase into a flat record. The constructor keeps the item type, raw
 * purchase JSON, signature and the given developer payload, and parses order id, package name,
 * product id, time, state and token out of that JSON. ToJSONObject sends only the item type, raw
 * JSON, signature and payload to the host; the parsed fields are read through the getters.
 */
package com.lanrano.android.PurchaseAPI;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class NTPurchase {
    private String mItemType;
    private String mOrderId;
    private String mPackageName;
    private String mSKU;
    private long mPurchaseTime;
    private int mPurchaseState;
    private String mDeveloperPayload;
    private String mToken;
    private String mOriginalJson;
    private String mSignature;

    public NTPurchase(String itemType, Purchase data, String developerPayload) throws JSONException {
        // Throws JSONException when the purchase's original JSON does not parse.
        makePurchase(itemType, data.getOriginalJson(), data.getSignature(), developerPayload);
    }

    private void makePurchase(String itemType, String originalJson, String signature, String developerPayload) throws JSONException {
        mItemType = itemType;
        mOriginalJson = originalJson;

        JSONObject jsonObject = new JSONObject(mOriginalJson);
        // optString, optLong and optInt give an empty string or zero for missing keys instead of
        // throwing.
        mOrderId = jsonObject.optString("orderId");
        mPackageName = jsonObject.optString("packageName");
        mSKU = jsonObject.optString("productId");
        mPurchaseTime = jsonObject.optLong("purchaseTime");
        mPurchaseState = jsonObject.optInt("purchaseState");
        mDeveloperPayload = developerPayload;
        // Prefers a token key and falls back to purchaseToken, giving an empty string when neither
        // exists.
        mToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
        mSignature = signature;

        // Without an order id, use the token part before the first '.'
        if (mOrderId.isEmpty()) {
            // The token must contain a '.' here; for example, a token "abc.def" gives the order id
            // "abc".
            mOrderId = mToken.substring(0, mToken.indexOf("."));
        }
    }

    public JSONObject ToJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("itemType", mItemType);
            result.put("fullJson", mOriginalJson);
            result.put("signature", mSignature);
            result.put("developerPayload", mDeveloperPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public String getItemType() {
       return mItemType;
    }
    
    public String getOrderId() {
        return mOrderId;
    }
    
    public String getOriginalJson() {
        return mOriginalJson;
    }
    
    public String getPackageName() {
        return mPackageName;
    }
    
    public int getPurchaseState() {
        return mPurchaseState;
    }
    
    public long getPurchaseTime() {
        return mPurchaseTime;
    }
    
    public String getSKU() {
        return mSKU;
    }
    
    public String getSignature() {
        return mSignature;
    }
    
    public String getToken() {
        return mToken;
    }
}
