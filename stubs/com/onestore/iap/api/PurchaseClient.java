/*
 * Stand-in for the ONE store IAP SDK (PurchaseClient), which is not served. The store lives in
 * memory: the products it sells and the purchases the user owns. Answers come on the main
 * thread. The login flow signs the user in. A purchase answers USER_CANCELED, as a user who
 * cancels, unless a test calls setPurchasesPaid(true). Consuming an owned purchase succeeds,
 * anything else answers an error. Without a connection every call answers a remote exception.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchaseClient {
    private static final Map<String, ProductDetail> sProducts = new LinkedHashMap<>();
    private static final Map<String, PurchaseData> sOwned = new LinkedHashMap<>();
    private static boolean sPurchasesPaid;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    /** The stand-in does not sign with the store's key, so the public key is not kept. */
    public PurchaseClient(Context context, String publicKey) {
        mContext = context;
    }

    /** A test's own call: the store sells this product. */
    public static synchronized void addProduct(ProductDetail product) {
        sProducts.put(product.getProductId(), product);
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

    /** There is no ONE store service app to install or update here. */
    public static void launchUpdateOrInstallFlow(Activity activity) {
        Log.i("PurchaseClient", "ONE store service is up to date");
    }

    public void connect(final ServiceConnectionListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                listener.onConnected();
            }
        });
    }

    public void terminate() {
        mConnected = false;
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    listener.onErrorRemoteException();
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    public void queryProductsAsync(int apiVersion, final ArrayList<String> productIds, String productType,
                                   final QueryProductsListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    listener.onErrorRemoteException();
                    return;
                }
                List<ProductDetail> found = new ArrayList<>();
                synchronized (PurchaseClient.class) {
                    for (String productId : productIds) {
                        if (sProducts.containsKey(productId)) {
                            found.add(sProducts.get(productId));
                        }
                    }
                }
                listener.onSuccess(found);
            }
        });
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    listener.onErrorRemoteException();
                    return;
                }
                List<PurchaseData> owned;
                synchronized (PurchaseClient.class) {
                    owned = new ArrayList<>(sOwned.values());
                }
                listener.onSuccess(owned, productType);
            }
        });
    }

    /** The login screen is not shown here: the user signs in at once. */
    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode, final LoginFlowListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    listener.onErrorRemoteException();
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    /** The payment screen is not shown here: the answer comes from the store in memory. */
    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, final String productId,
                                        String productName, String productType, final String developerPayload,
                                        String gameUserInfo, boolean promotionApplicable,
                                        final PurchaseFlowListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    listener.onErrorRemoteException();
                    return;
                }
                IapResult error = null;
                PurchaseData purchase = null;
                synchronized (PurchaseClient.class) {
                    if (!sProducts.containsKey(productId)) {
                        error = new IapResult(IapResult.RESULT_ITEM_UNAVAILABLE, "Item unavailable");
                    } else if (sOwned.containsKey(productId)) {
                        error = new IapResult(IapResult.RESULT_ITEM_ALREADY_OWNED, "Item already owned");
                    } else if (!sPurchasesPaid) {
                        error = new IapResult(IapResult.RESULT_USER_CANCELED, "User canceled");
                    } else {
                        purchase = newPurchase(productId, developerPayload);
                        sOwned.put(productId, purchase);
                    }
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess(purchase);
                }
            }
        });
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    listener.onErrorRemoteException();
                    return;
                }
                boolean owned;
                synchronized (PurchaseClient.class) {
                    PurchaseData ownedData = sOwned.get(purchaseData.getProductId());
                    owned = ownedData != null && ownedData.getPurchaseData().equals(purchaseData.getPurchaseData());
                    if (owned) {
                        sOwned.remove(purchaseData.getProductId());
                    }
                }
                if (owned) {
                    listener.onSuccess(purchaseData);
                } else {
                    listener.onError(new IapResult(IapResult.RESULT_ITEM_NOT_OWNED, "Item not owned"));
                }
            }
        });
    }

    /** The flows here answer without an activity result, so no intent holds login data. */
    public boolean handleLoginData(Intent data) {
        return false;
    }

    /** The flows here answer without an activity result, so no intent holds purchase data. */
    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    private PurchaseData newPurchase(String productId, String developerPayload) {
        try {
            String purchaseId = UUID.randomUUID().toString().replace("-", "");
            String json = new JSONObject()
                    .put("orderId", "ONESTORE" + purchaseId.substring(0, 16))
                    .put("packageName", mContext.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseId", purchaseId)
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return new PurchaseData(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener {
        void onSuccess();

        void onError(IapResult result);

        void onErrorNeedUpdateException();

        void onErrorRemoteException();

        void onErrorSecurityException();
    }

    public interface QueryProductsListener {
        void onSuccess(List<ProductDetail> productDetails);

        void onError(IapResult result);

        void onErrorNeedUpdateException();

        void onErrorRemoteException();

        void onErrorSecurityException();
    }

    public interface QueryPurchaseListener {
        void onSuccess(List<PurchaseData> purchaseDataList, String productType);

        void onError(IapResult result);

        void onErrorNeedUpdateException();

        void onErrorRemoteException();

        void onErrorSecurityException();
    }

    public interface LoginFlowListener {
        void onSuccess();

        void onError(IapResult result);

        void onErrorNeedUpdateException();

        void onErrorRemoteException();

        void onErrorSecurityException();
    }

    public interface PurchaseFlowListener {
        void onSuccess(PurchaseData purchaseData);

        void onError(IapResult result);

        void onErrorNeedUpdateException();

        void onErrorRemoteException();

        void onErrorSecurityException();
    }

    public interface ConsumeListener {
        void onSuccess(PurchaseData purchaseData);

        void onError(IapResult result);

        void onErrorNeedUpdateException();

        void onErrorRemoteException();

        void onErrorSecurityException();
    }
}
