/*
 * Keeps the purchases currently owned, one per product id, and persists each product's developer
 * payload in the "purchase_pref" shared preferences. reserved writes the payload before a purchase
 * flow, addPurchase reads it back, and consumed deletes both the purchase and the payload. Every
 * preference access needs PlatformManager's main activity to exist.
 */
package com.lanrano.android.PurchaseAPI;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.lanrano.android.Common.Platform.PlatformManager;

import java.util.HashMap;
import java.util.Map;

public class PurchaseStorage {

    /**
     * A later purchase for the same product id replaces the earlier one.
     */
    private Map<String, Purchase> mPurchasedItems = new HashMap<String, Purchase>();


    private String getDeveloperPayload(String productID) {
        SharedPreferences pref = PlatformManager.getMainActivity().getApplicationContext().getSharedPreferences("purchase_pref", Activity.MODE_PRIVATE);
        // Returns an empty string when no payload was saved for the product.
        return pref.getString(productID, "");
    }

    public String addPurchase(Purchase purchase) {
        String productID = purchase.getSku();
        mPurchasedItems.put(productID, purchase);
        return getDeveloperPayload(productID);
    }

    public void clear() {
        mPurchasedItems.clear();
    }

    public void consumed(Purchase purchase) {
        String productID = purchase.getSku();
        mPurchasedItems.remove(productID);
        SharedPreferences pref = PlatformManager.getMainActivity().getApplicationContext().getSharedPreferences("purchase_pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(productID);
        edit.apply();
    }

    public Purchase getPurchase(String productID) {
        return mPurchasedItems.get(productID);
    }

    public boolean isExistUnconsumedReceipt() {
        return mPurchasedItems.size() > 0;
    }

    public void reserved(BillingFlowParams flowParams) {
        SharedPreferences pref = PlatformManager.getMainActivity().getApplicationContext().getSharedPreferences("purchase_pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Calling reserved again for the same product overwrites its earlier payload.
        editor.putString(flowParams.getSku(), flowParams.getAccountId());
        editor.apply();
        
        // The stored value is the account id set on the BillingFlowParams.
    }

}
