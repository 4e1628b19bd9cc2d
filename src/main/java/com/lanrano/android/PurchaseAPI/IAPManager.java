/*
 * Wraps the Google Play BillingClient for a host layer that receives every outcome as a JSON
 * object sent through PlatformManager.invokeMethod under a fixed callback name. connect must run
 * first: it builds the client on the main activity's UI thread, opens the service connection and
 * then loads owned purchases into a PurchaseStorage. Later calls go through executeServiceRequest,
 * which reconnects on demand before running their work on the UI thread. purchase saves the
 * developer payload in PurchaseStorage, and it is read back whenever a purchase or consume result
 * is turned into an NTPurchase.
 */
package com.lanrano.android.PurchaseAPI;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanrano.android.Common.Debug;
import com.lanrano.android.Common.Platform.PlatformManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPManager implements PurchasesUpdatedListener {
    private static final String TAG = "PurchaseAPI";

    /**
     * Names of the host-side callbacks. Each public operation reports its results under one of
     * these, and a connection failure during that operation is reported under the same name.
     */
    private static final String CONNECT_COMPLETE = "OnConnectComplete";
    private static final String PURCHASE_FINISH = "OnPurchaseFinish";
    private static final String REFRESH_PRODUCT_INFO = "OnRefreshProductInfo";
    private static final String CONSUME_FINISH = "OnConsumeFinish";
    private static final String RESTORE_FINISH = "OnRestoreFinish";

    private static IAPManager instance;

    private BillingClient mBillingClient;
    private Activity mMainActivity;
    /**
     * Set only by the connection listener: true after a setup that answered OK, false after a
     * failed setup or a disconnect.
     */
    private boolean mIsServiceConnected;
    private PurchaseStorage mPurchaseStorage = new PurchaseStorage();

    /**
     * Creates the shared instance on the first call; dispose sets it back to null, so the next
     * call builds a fresh manager.
     */
    public static synchronized IAPManager GetInstance() {
        if (instance == null) {
            synchronized (IAPManager.class) {
                if (instance == null) {
                    instance = new IAPManager();
                }
            }
        }

        return instance;
    }

    /**
     * When the service is connected, the work runs on the UI thread right away. Otherwise a
     * connection is started and the work runs only if setup answers OK; a failed setup sends the
     * error result to callbackFunc instead.
     */
    private void executeServiceRequest(String callbackFunc, Runnable runnable) {
        if (mIsServiceConnected) {
            mMainActivity.runOnUiThread(runnable);
        } else {
            startServiceConnection(callbackFunc, runnable);
        }
    }

    /**
     * Receives the cached purchase query result after getRestoreProducts has reloaded the storage.
     */
    @FunctionalInterface
    public interface RestoreCallback {
        void handler(Purchase.PurchasesResult result);
    }

    /**
     * Asks the store for the purchase history first. When that answer arrives, it rebuilds the
     * storage from the client's cached purchases, so the storage holds exactly what queryPurchases
     * returns. The history response code and list are not examined; the callback gets the
     * queryPurchases result, whose code the callers report.
     */
    private void getRestoreProducts(String callbackFunc, RestoreCallback callbackHandler) {
        executeServiceRequest(callbackFunc, new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases) {
                        // Clearing before refilling drops purchases that are no longer returned,
                        // which keeps isExistUnconsumedReceipt in step with the store's cached
                        // list.
                        mPurchaseStorage.clear();
                        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        if (result.getPurchasesList() != null) {
                            for (Purchase purchase : result.getPurchasesList()) {
                                mPurchaseStorage.addPurchase(purchase);
                            }
                        }

                        if (callbackHandler != null) {
                            callbackHandler.handler(result);
                        }
                    }
                });
            }
        });
    }

    private NTPurchase handlePurchase(Purchase purchase) throws JSONException {
        // Adding the purchase to storage also looks up the payload saved for its product id at
        // purchase time. The NTPurchase therefore carries that payload, or an empty string when
        // none was saved.
        return new NTPurchase(BillingClient.SkuType.INAPP, purchase, mPurchaseStorage.addPurchase(purchase));
    }

    /**
     * A later disconnect clears the connected flag and reports SERVICE_DISCONNECTED under the
     * callback name given here, so the next request through executeServiceRequest reconnects
     * first.
     */
    private void startServiceConnection(String callbackFunc, Runnable executeOnSuccess) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mBillingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
                            Debug.Log(TAG, "Setup finished. Response code: " + responseCode);

                            if (responseCode == BillingClient.BillingResponse.OK) {
                                mIsServiceConnected = true;

                                if (executeOnSuccess != null) {
                                    executeOnSuccess.run();
                                }
                            } else {
                                mIsServiceConnected = false;
                                Debug.Log(TAG, "Setup failed.");
                                JSONObject result = Result.getResultFromBillingResponse(responseCode).ToJSONObject();
                                PlatformManager.invokeMethod(callbackFunc, result);
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            mIsServiceConnected = false;
                            PlatformManager.invokeMethod(callbackFunc, Result.getResultFromBillingResponse(BillingClient.BillingResponse.SERVICE_DISCONNECTED).ToJSONObject());
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while starting the connection is reported as a generic
                    // ERROR result.
                    PlatformManager.invokeMethod(callbackFunc, Result.getResultFromBillingResponse(BillingClient.BillingResponse.ERROR).ToJSONObject());
                }
            }
        });
    }

    /**
     * Returns false without doing anything when a client already exists or there is no main
     * activity. Otherwise it returns true at once, and the outcome arrives later through
     * OnConnectComplete.
     */
    public boolean connect() {
        if (mBillingClient != null) {
            Debug.Log(TAG, "Already connected.");
            return false;
        }

        mMainActivity = PlatformManager.getMainActivity();
        if (mMainActivity == null) {
            Debug.Log(TAG, "Do not have activity.");
            return false;
        }

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set up the billing client
                mBillingClient = BillingClient.newBuilder(mMainActivity)
                        .setListener(IAPManager.GetInstance())
                        .build();
                // Start set up
                startServiceConnection(CONNECT_COMPLETE, new Runnable() {
                    @Override
                    public void run() {
                        // The billing client is ready.
                        Debug.Log(TAG, "Setup successful. Querying inventory.");

                        // OnConnectComplete is sent only after the purchase reload finishes,
                        // carrying the purchase query's response code. From that point
                        // isExistUnconsumedReceipt and consume see the loaded purchases.
                        getRestoreProducts(CONNECT_COMPLETE, new RestoreCallback() {
                            @Override
                            public void handler(Purchase.PurchasesResult result) {
                                PlatformManager.invokeMethod(CONNECT_COMPLETE, Result.getResultFromBillingResponse(result.getResponseCode()).ToJSONObject());
                            }
                        });
                    }
                });
            }
        });

        return true;
    }

    /**
     * Returns false when storage holds no purchase for the product id, for example before connect
     * has loaded purchases or after the item was consumed. Otherwise the result arrives through
     * OnConsumeFinish.
     */
    public boolean consume(String storeProductID) {
        Purchase purchase = mPurchaseStorage.getPurchase(storeProductID);
        if (purchase == null) {
            return false;
        }

        executeServiceRequest(CONSUME_FINISH, new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken) {
                        JSONObject result = Result.getResultFromBillingResponse(responseCode).ToJSONObject();

                        if (responseCode == BillingClient.BillingResponse.OK) {
                            try {
                                // The purchase JSON is built before consumed runs, because
                                // handlePurchase re-adds the purchase and reads the saved payload.
                                // Reversing the two would put the purchase back into storage and
                                // send an empty payload.
                                result.put("purchase", handlePurchase(purchase).ToJSONObject());
                                mPurchaseStorage.consumed(purchase);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        PlatformManager.invokeMethod(CONSUME_FINISH, result);
                    }
                });
            }
        });

        return true;
    }

    /**
     * Reloads owned purchases and calls consume for each one, so the host gets one OnConsumeFinish
     * per consume started. If none is started, a single OnConsumeFinish with the query's response
     * code is sent. A non-OK history answer ends the call with no callback.
     */
    public void consumeAll() {
        executeServiceRequest(CONSUME_FINISH, new Runnable() {
            @Override
            public void run() {
                
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases) {
                        if (responseCode != BillingClient.BillingResponse.OK) {
                            return;
                        }

                        getRestoreProducts(CONSUME_FINISH, new RestoreCallback() {
                            @Override
                            public void handler(Purchase.PurchasesResult result) {
                                int consumeSkuCount = 0;
                                if (result.getPurchasesList() != null) {
                                    for (Purchase purchase : result.getPurchasesList()) {
                                        Debug.Log(TAG, "OriginalJson = " + purchase.getOriginalJson());

                                        if (consume(purchase.getSku())) {
                                            consumeSkuCount++;
                                        }
                                    }
                                }

                                if (0 == consumeSkuCount) {
                                    JSONObject resultJson = Result.getResultFromBillingResponse(result.getResponseCode()).ToJSONObject();
                                    PlatformManager.invokeMethod(CONSUME_FINISH, resultJson);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread. It ends the connection only when the client exists and is ready, and
     * it clears the shared instance, so the next GetInstance returns a new manager that must
     * connect again.
     */
    public void dispose() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBillingClient != null && mBillingClient.isReady()) {
                    mBillingClient.endConnection();
                    mBillingClient = null;
                }

                instance = null;
            }
        });

    }

    /**
     * True while storage holds at least one purchase that was loaded by connect or a restore, or
     * bought since, and not yet consumed.
     */
    public boolean isExistUnconsumedReceipt() {
        return mPurchaseStorage.isExistUnconsumedReceipt();
    }

    /**
     * BillingClient calls this as the listener set in connect. Each purchase in an OK update is
     * stored and sent as its own OnPurchaseFinish with the payload saved by purchase. Any other
     * response, or a null list, sends one OnPurchaseFinish carrying only the result code.
     */
    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Debug.Log(TAG, "OriginalJson = " + purchase.getOriginalJson());
                JSONObject result = Result.getResultFromBillingResponse(responseCode).ToJSONObject();
                try {
                    // If the purchase JSON cannot be parsed, the result is still sent, without the
                    // purchase field.
                    result.put("purchase", handlePurchase(purchase).ToJSONObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PlatformManager.invokeMethod(PURCHASE_FINISH, result);
            }
        } else {
            PlatformManager.invokeMethod(PURCHASE_FINISH, Result.getResultFromBillingResponse(responseCode).ToJSONObject());
        }
    }

    /**
     * The developer payload travels as the flow's account id and is saved under the product id
     * before the flow starts, so the later purchase update can attach it. Always returns true; the
     * outcome comes through onPurchasesUpdated.
     */
    public boolean purchase(final String storeProductID, final String developerPayload) {
        executeServiceRequest(PURCHASE_FINISH, new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSku(storeProductID)
                        .setType(BillingClient.SkuType.INAPP)
                        .setAccountId(developerPayload)
                        .build();
                mPurchaseStorage.reserved(flowParams);
                mBillingClient.launchBillingFlow(mMainActivity, flowParams);
            }
        });

        return true;
    }

    public boolean refreshProductInfo(String[] productIds) {
        final ArrayList<String> allIds = new ArrayList<String>(Arrays.asList(productIds));

        executeServiceRequest(REFRESH_PRODUCT_INFO, new Runnable() {
            @Override
            public void run() {
                // Example: 45 ids give 45 / 20 + 1 = 3 bundles, covering ids 0-19, 20-39 and
                // 40-44.
                final int bundleCount = allIds.size() / 20 + 1; // products are queried in bundles of 20
                // A one-element array lets the anonymous listeners share a counter. Each bundle's
                // response increments it once under the lock, and the combined result is sent when
                // the count reaches bundleCount.
                final int[] queryCompleteCount = new int[1];
                final JSONObject result = new JSONObject();
                final JSONArray productResults = new JSONArray();

                Debug.Log(TAG, "bundle count: " + bundleCount);
                Debug.Log(TAG, "total productId count: " + allIds.size());

                for (int i = 0; bundleCount > i; ++i) {

                    List<String> bundledSKUs = allIds.subList(i * 20, Math.min(allIds.size(), (i + 1) * 20));
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(bundledSKUs).setType(BillingClient.SkuType.INAPP).build();

                    mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode, List<SkuDetails> skuDetailsList) {
                            try {
                                JSONObject finalResult = Result.getResultFromBillingResponse(responseCode).ToJSONObject();
                                // The first response sets the result code, and later ones
                                // overwrite it only when they fail. Any failed bundle therefore
                                // makes the final code a failure, with the last failure received
                                // winning.
                                if (!result.has("resultResponseCode") || responseCode != BillingClient.BillingResponse.OK) {
                                    result.put("resultResponseCode", responseCode);
                                    result.put("resultResponseMessage", finalResult.getString("resultResponseMessage"));
                                }

                                if (responseCode == BillingClient.BillingResponse.OK) {
                                    for (SkuDetails skuDetail : skuDetailsList) {
                                        productResults.put(new JSONObject()
                                            .put("productID", skuDetail.getSku())
                                            .put("title", skuDetail.getTitle())
                                            .put("description", skuDetail.getDescription())
                                            .put("price", skuDetail.getPrice())
                                            .put("microPrice", skuDetail.getPriceAmountMicros())
                                            .put("currencyCode", skuDetail.getPriceCurrencyCode()));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Debug.Log(TAG, "Query Complete");
                            synchronized (queryCompleteCount) {
                                queryCompleteCount[0]++;
                                // Only the last bundle to answer sends OnRefreshProductInfo,
                                // holding details gathered from every bundle that answered OK.
                                if (queryCompleteCount[0] == bundleCount) {
                                    try {
                                        result.put("products", productResults);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    PlatformManager.invokeMethod(REFRESH_PRODUCT_INFO, result);
                                }
                            }
                        };
                    });
                }
            }
        });

        return true;
    }

    /**
     * Reloads owned purchases and sends OnRestoreFinish with the query's result code. When that
     * code is OK and the list exists, it also sends a products array in which each element wraps
     * one purchase under a purchase key.
     */
    public boolean restoreProducts() {
        getRestoreProducts(RESTORE_FINISH, new RestoreCallback() {
            public void handler(Purchase.PurchasesResult result) {
                JSONObject finalResultObj = Result.getResultFromBillingResponse(result.getResponseCode()).ToJSONObject();

                if (result.getResponseCode() == BillingClient.BillingResponse.OK
                        && result.getPurchasesList() != null) {
                    try {
                        JSONArray purchases = new JSONArray();

                        for (Purchase purchase : result.getPurchasesList()) {
                            JSONObject element = new JSONObject();
                            element.put("purchase", handlePurchase(purchase).ToJSONObject());

                            purchases.put(element);
                        }

                        finalResultObj.put("products", purchases);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                PlatformManager.invokeMethod(RESTORE_FINISH, finalResultObj);
            }
        });

        return true;
    }
}
