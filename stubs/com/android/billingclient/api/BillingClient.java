/*
 * Stand-in for Google Play Billing 1.x (BillingClient), which is not served. The store lives in
 * memory: the products it sells and the purchases the user owns. Answers come on the main
 * thread. A purchase answers USER_CANCELED, as a user who cancels, unless a test calls
 * setPurchasesPaid(true).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private static boolean sPurchasesPaid;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** A test's own call: the store sells this product. */
    public static synchronized void addProduct(SkuDetails product) {
        sProducts.put(product.getSku(), product);
    }

    /** A test's own call: whether the user pays the purchases that follow. */
    public static synchronized void setPurchasesPaid(boolean paid) {
        sPurchasesPaid = paid;
    }

    /** A test's own call: empties the store. */
    public static synchronized void resetStore() {
        sProducts.clear();
        sOwned.clear();
        sPurchasesPaid = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!mReady) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(sOwned.values()));
        }
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final Purchase.PurchasesResult result = queryPurchases(skuType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(result.getResponseCode(), result.getPurchasesList());
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                if (sProducts.containsKey(sku)) {
                    found.add(sProducts.get(sku));
                }
            }
        }
        final int responseCode = mReady ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(responseCode, found);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int responseCode;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (!mReady) {
                responseCode = BillingResponse.SERVICE_DISCONNECTED;
            } else if (!sProducts.containsKey(params.getSku())) {
                responseCode = BillingResponse.ITEM_UNAVAILABLE;
            } else if (sOwned.containsKey(params.getSku())) {
                responseCode = BillingResponse.ITEM_ALREADY_OWNED;
            } else if (!sPurchasesPaid) {
                responseCode = BillingResponse.USER_CANCELED;
            } else {
                Purchase purchase = newPurchase(params.getSku());
                sOwned.put(params.getSku(), purchase);
                purchases.add(purchase);
                responseCode = BillingResponse.OK;
            }
        }
        final int code = responseCode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(code, code == BillingResponse.OK ? purchases : null);
            }
        });
        return code;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : sOwned.values()) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    sOwned.remove(purchase.getSku());
                    responseCode = BillingResponse.OK;
                    break;
                }
            }
        }
        final int code = mReady ? responseCode : BillingResponse.SERVICE_DISCONNECTED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private Purchase newPurchase(String sku) {
        try {
            String token = UUID.randomUUID().toString().replace("-", "");
            String json = new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 20))
                    .put("packageName", mContext.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
