/*
 * Connects the app to OneStore in-app billing and reports each result to the host platform. Each
 * public entry point first checks the connection with IsSupportOneStore, then calls an
 * asynchronous PurchaseClient method. Each listener turns its outcome into a JSON object built by
 * MakeResultJson and passes it to PlatformManager.invokeMethod under a callback name such as
 * OnConnectComplete or OnPurchaseFinish. connect must run first: its onConnected callback sets the
 * setup flag that the guard checks, then loads owned in-app purchases into the shared Inventory.
 * consume looks purchases up in that Inventory, and both consume and consumeAll remove them again.
 */
package com.lanrano.android.OneStorePurchaseAPI;

import android.app.Activity;
import android.content.Intent;

import com.lanrano.android.Common.Debug;
import com.lanrano.android.Common.Platform.PlatformManager;
import com.lanrano.android.OneStorePurchaseAPI.Helper.Helper;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach this class through GetInstance, so the client, setup flag and inventory below
 * belong to one shared object, while jsonResult and intentSent are static and shared by every
 * flow.
 */
public class OneStoreIAPManager extends Activity {
    /**
     * Lazily created by GetInstance on first use and never replaced afterwards.
     */
    private static OneStoreIAPManager instance = null;

    // is Setup Complete?
    private boolean mSetupDone = false;

    // inventory of current purchases
    private Inventory inventory = null;

    // OneStore IAP - Purchase Client
    public PurchaseClient mPurchaseClient;

    // for Result json
    public static JSONObject jsonResult;

    /**
     * Set to true just before OneStoreIAPActivity is started by OneStoreLogin or purchase.
     */
    public static boolean intentSent = false;

    /**
     * The method-level synchronized already serializes callers, so the inner class-level lock and
     * second null check only repeat that protection; the first call creates the instance.
     */
    public static synchronized OneStoreIAPManager GetInstance() {
        if(instance == null) {
            synchronized (OneStoreIAPManager.class) {
                if(instance == null) {
                    instance = new OneStoreIAPManager();
                }
            }
        }

        return instance;
    }

    /**
     * Guard used by most entry points: it fails while connect has not reached onConnected, or
     * after dispose, and also when no client exists, logging which condition failed.
     */
    private boolean IsSupportOneStore() {
        if (!mSetupDone) {
            Debug.Error(Helper.TAG , "First Call connect function");
            return false;
        }

        if (mPurchaseClient == null) {
            Debug.Error(Helper.TAG , "PurchaseClient is not initialized");
            return false;
        }

        return true;
    }

    //region Result JSON Helper Function

    /**
     * Helper function that generates a result JSONObject from a response code and message
     * @return JSONObject
     */
    private JSONObject MakeResultJson(int responseCode, String responseMessage){
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("resultResponseCode", responseCode);
            resultJson.put("resultResponseMessage", responseMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * itemType is always the in-app type constant, whatever the purchase really was; fullJson
     * carries the raw purchase data string and signature its signature as returned by the SDK.
     */
    private JSONObject PurchaseDataToJSONObject(final PurchaseData purchase) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("itemType", Helper.INAPP_TYPE.getType());
            jsonObject.put("fullJson", purchase.getPurchaseData());
            jsonObject.put("signature", purchase.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //endregion

    //region Purchase Function

    /**
     * (비동기) 사용자의 구매 내역을 요청한다.<br/>
     * @param productType 구매 내역을 요청하는 상품에 대한 구분 값(인앱, 정기결제 등)
     * @param IsRestoreProductsProcess true이면 결과를 OnRestoreFinish 로 전달한다
     */
    private void loadPurchase(final IapEnum.ProductType productType, final boolean IsRestoreProductsProcess) {
        if (!IsSupportOneStore()) return;

        mPurchaseClient.queryPurchasesAsync(Helper.IAP_API_VERSION, productType.getType(), new PurchaseClient.QueryPurchaseListener() {
            @Override
            public void onSuccess(final List<PurchaseData> list, String productType) {
                // Success code 0 is set before the type check, so a result for any other product
                // type reports success with no products array.
                jsonResult = MakeResultJson(0, "ReStoreProduct Success");

                // The product type reported by the SDK is compared without regard to case against
                // the in-app type string.
                if(Helper.INAPP_TYPE.getType().equalsIgnoreCase(productType)) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for(PurchaseData purchase : list){
                            JSONObject obj = new JSONObject();
                            obj.put("purchase", PurchaseDataToJSONObject(purchase));

                            // Purchases are only added here, never cleared, so the inventory keeps
                            // earlier entries until consume or consumeAll erases them.
                            if(inventory != null) {
                                inventory.addPurchase(purchase);
                            } else {
                                inventory = new Inventory();
                                inventory.addPurchase(purchase);
                            }

                            jsonArray.put(obj);
                        }
                        jsonResult.put("products", jsonArray);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Every branch of this listener ends the same way, so a restore always gets
                // exactly one OnRestoreFinish call whether the query succeeded or failed.
                if (IsRestoreProductsProcess) {
                    PlatformManager.invokeMethod("OnRestoreFinish", jsonResult);
                }
            }

            @Override
            public void onError(IapResult result) {
                Debug.Error(Helper.TAG , "loadPurchase() onError, " + result.toString());
                jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                if (IsRestoreProductsProcess){
                    PlatformManager.invokeMethod("OnRestoreFinish", jsonResult);
                }
            }

            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                if (IsRestoreProductsProcess){
                    PlatformManager.invokeMethod("OnRestoreFinish", jsonResult);
                }
            }

            @Override
            public void onErrorRemoteException() {
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                if (IsRestoreProductsProcess){
                    PlatformManager.invokeMethod("OnRestoreFinish", jsonResult);
                }
            }

            @Override
            public void onErrorSecurityException() {
                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                if (IsRestoreProductsProcess){
                    PlatformManager.invokeMethod("OnRestoreFinish", jsonResult);
                }
            }
        });
    }

    /**
     * (비동기) 상품의 구매를 요청한다.
     * @param storeProductId 스토어 정책에 따라 정의한 스토어 상품 ID
     * @param productType 구매 요청하는 상품에 대한 구분 값
     * @param developerPayload 개발사에서 임의로 등록할 수 있는 값
     * @param iapApiVersion iap from client API Version.
     * @param productName store product name.
     * @param gameUserInfo game user info string.
     * @param promotionApplicable If this value flag is true, "promotion" automatically applied.
     */
    public void buyProduct(final Activity activity, final String storeProductId, final IapEnum.ProductType productType, final String developerPayload
            ,int iapApiVersion, final String productName, final String gameUserInfo, boolean promotionApplicable) {
        if (!IsSupportOneStore()) return;

        mPurchaseClient.launchPurchaseFlowAsync(iapApiVersion, activity, 2001, storeProductId,
                productName, productType.getType(), developerPayload, gameUserInfo, promotionApplicable, new PurchaseClient.PurchaseFlowListener() {
            @Override
            public void onSuccess(PurchaseData purchaseData) {
                // On success the purchase is added to the result under "purchase" and recorded in
                // the inventory, so a later consume can find it by product ID.
                jsonResult = MakeResultJson(0, "Purchase Success");

                try {
                    jsonResult.put("purchase", PurchaseDataToJSONObject(purchaseData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(inventory != null)
                    inventory.addPurchase(purchaseData);
                else {
                    inventory = new Inventory();
                    inventory.addPurchase(purchaseData);
                }
                // invokeMethod runs before the broadcast, so anything that reacts to the broadcast
                // runs after the platform has already been handed this result.
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onError(IapResult result) {
                Debug.Error(Helper.TAG , "buyProduct() onError, " + result.toString());
                jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onErrorRemoteException() {
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onErrorSecurityException() {
                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }
        });
    }

    /**
     * 스토어에 접속하기 위한 connect 함수
     * @param publicKey 발급받은 퍼블릭 키
     * @return 접속 결과
     */
    public boolean connect(String publicKey) {
        // On a repeated call no new client is created: it reports success at once and reloads
        // in-app purchases into the inventory.
        if (mSetupDone) {
            jsonResult = MakeResultJson(0,"Connect Success (Already connected !!) ");
            loadPurchase(Helper.INAPP_TYPE,false);
            PlatformManager.invokeMethod("OnConnectComplete", jsonResult);
            return true;
        }

        mPurchaseClient = new PurchaseClient(PlatformManager.getMainActivity(), publicKey);

        mPurchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
            @Override
            public void onConnected() {
                // The flag must be set before loadPurchase, because loadPurchase checks
                // IsSupportOneStore and would otherwise return without querying.
                mSetupDone = true;
                jsonResult = MakeResultJson(0, "OneStore Connect Success");
                loadPurchase(Helper.INAPP_TYPE, false);

                PlatformManager.invokeMethod("OnConnectComplete", jsonResult);
            }

            @Override
            public void onDisconnected() {
                // A dropped connection is also reported through OnConnectComplete, with code 3.
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결이 끊겼습니다.");
                PlatformManager.invokeMethod("OnConnectComplete", jsonResult);
            }

            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                PlatformManager.invokeMethod("OnConnectComplete", jsonResult);
            }
        });

        return true;
    }
    //endregion Purchase Function

    //region Export Function

    /**
     * 개발사에서 자체적으로 관리하는 스토어 상품 정보를 스토어를 통해 새로고침 한다. (비동기)<br/>
     * @param itemList : "manager product 이름 목록" 배열 형태로 전달
     * @return true if the request was sent.
     */
    public boolean refreshProductInfo(final String[] itemList){
        if (!IsSupportOneStore()) return false;

        // The array is copied into an ArrayList because the query takes a list of store product
        // IDs.
        final ArrayList<String> storeProductIdList = new ArrayList<>(Arrays.asList(itemList));
        mPurchaseClient.queryProductsAsync(Helper.IAP_API_VERSION, storeProductIdList, Helper.INAPP_TYPE.getType(), new PurchaseClient.QueryProductsListener() {
            // These listener fields shadow the static jsonResult, so this flow's results never
            // change the shared field.
            JSONObject jsonResult = null;
            JSONArray jsonArray = null;
            @Override
            public void onSuccess(List<ProductDetail> productDetails) {
                try{
                    jsonArray = new JSONArray();
                    for(ProductDetail productDetail : productDetails) {
                        JSONObject object = new JSONObject();
                        object.put("productID", productDetail.getProductId());
                        object.put("title", productDetail.getTitle());
                        // description is always this fixed string, and currencyCode is always KRW.
                        object.put("description", "descripton");
                        // The price is prefixed with the won sign, so a price of 1200 becomes
                        // "₩1200".
                        object.put("price", "\u20a9" + productDetail.getPrice());
                        // microPrice appends six zeros as text, so a price of 1200 becomes
                        // "1200000000", which is the price times one million.
                        object.put("microPrice", productDetail.getPrice() + "000000");
                        object.put("currencyCode", "KRW");
                        jsonArray.put(object);
                        // The result object is rebuilt on each pass and then given the shared
                        // array, so after the last pass it lists every product added so far.
                        jsonResult = MakeResultJson(0, "refreshProductInfo() Success");
                        jsonResult.put("products", jsonArray);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                PlatformManager.invokeMethod("OnRefreshProductInfo", jsonResult);
            }

            @Override
            public void onError(IapResult result) {
                Debug.Error(Helper.TAG , "refreshProductInfo() onError, " + result.toString());
                jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                PlatformManager.invokeMethod("OnRefreshProductInfo", jsonResult);
            }
            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                PlatformManager.invokeMethod("OnRefreshProductInfo", jsonResult);
            }

            @Override
            public void onErrorRemoteException() {
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                PlatformManager.invokeMethod("OnRefreshProductInfo", jsonResult);
            }

            @Override
            public void onErrorSecurityException() {
                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                PlatformManager.invokeMethod("OnRefreshProductInfo", jsonResult);
            }
        });

        return true;
    }

    /**
     * (비동기) 원스토어 로그인 처리를 오픈한다.<br/>
     * @param activity PurchaseClient 객체에서 사용할 Activity 전달
     */
    public void LoginOneStore(final Activity activity, final int apiVersion) {
        mPurchaseClient.launchLoginFlowAsync(apiVersion, activity, 2000, new PurchaseClient.LoginFlowListener() {
            @Override
            public void onSuccess() {
                jsonResult = MakeResultJson(0,"OneStoreLogin Success");
                PlatformManager.invokeMethod("OnOneStoreLoginFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onError(IapResult result) {
                Debug.Error(Helper.TAG , "LoginOneStore() onError " + result.toString());

                // Error code 1 swaps the SDK description for a fixed Korean message saying the
                // login was cancelled; other codes keep the SDK's own description.
                if(result.getCode() == 1) {
                    jsonResult = MakeResultJson(result.getCode(), "원스토어 로그인이 취소되었습니다.");
                } else {
                    jsonResult = MakeResultJson(result.getCode(), result.getDescription());
                }

                Debug.Error(Helper.TAG , "LoginOneStore() onError :: " + jsonResult.toString());

                PlatformManager.invokeMethod("OnOneStoreLoginFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                PlatformManager.invokeMethod("OnOneStoreLoginFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onErrorRemoteException() {
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                PlatformManager.invokeMethod("OnOneStoreLoginFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }

            @Override
            public void onErrorSecurityException() {
                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                PlatformManager.invokeMethod("OnOneStoreLoginFinish", jsonResult);
                PlatformManager.getMainActivity().sendBroadcast(new Intent("com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER"));
            }
        });
    }

    /**
     * Starts the login indirectly through OneStoreIAPActivity rather than calling LoginOneStore
     * here. It puts 2000 and the API version into the intent extras and starts the activity for a
     * result with code 2001.
     */
    public boolean OneStoreLogin() {
        if (!IsSupportOneStore()) return false;

        intentSent = true;
        Intent intent = new Intent(PlatformManager.getMainActivity(), OneStoreIAPActivity.class);
        intent.putExtra("requestCode", 2000);
        intent.putExtra("apiVersion", Helper.IAP_API_VERSION);
        PlatformManager.getMainActivity().startActivityForResult(intent, 2001);
        return true;
    }

    /**
     * Not guarded, so it works before connect; it starts the SDK's flow to update or install the
     * store service app.
     */
    public boolean OneStoreUpdate(){
        PurchaseClient.launchUpdateOrInstallFlow(PlatformManager.getMainActivity());
        return true;
    }

    /**
     * 스토어 상품명을 전달하여, 상품을 구매한다. (비동기)
     * @param storeProductId 스토어 상품 ID
     * @return True if the purchase request was sent.
     */
    public boolean purchase(final String storeProductId, final String developerPayload){
        if (!IsSupportOneStore()) return false;

        mPurchaseClient.isBillingSupportedAsync(Helper.IAP_API_VERSION, new PurchaseClient.BillingSupportedListener() {
            @Override
            public void onSuccess() {
                // This success result is stored in the shared field but not passed to
                // invokeMethod.
                jsonResult = MakeResultJson(0, "Connect Success");
                intentSent = true;
                Intent intent = new Intent(PlatformManager.getMainActivity(), OneStoreIAPActivity.class);
                intent.putExtra("requestCode", 2001);
                intent.putExtra("productId", storeProductId);
                intent.putExtra("productType", Helper.INAPP_TYPE.getType());
                intent.putExtra("payload", developerPayload);
                intent.putExtra("apiVersion", Helper.IAP_API_VERSION);
                // The intent always carries the in-app type and promotionApplicable false, with
                // request code 2001 both as an extra and as the result code.
                intent.putExtra("promotionApplicable", false);
                PlatformManager.getMainActivity().startActivityForResult(intent, 2001);
            }

            @Override
            public void onError(IapResult result) {
                Debug.Error(Helper.TAG, "purchase() onError, " + result.toString());
                jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
            }

            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
            }

            @Override
            public void onErrorRemoteException() {
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
            }

            @Override
            public void onErrorSecurityException() {
                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                PlatformManager.invokeMethod("OnPurchaseFinish", jsonResult);
            }
        });
        return true;
    }

    /**
     * Synchronously returns false when the guard fails, when the product is not in the inventory,
     * or when its stored purchase is null; true only means the consume request was sent.
     */
    public boolean consume(final String storeProductId) {
        if (!IsSupportOneStore()) return false;
        if(inventory != null && inventory.hasPurchase(storeProductId)) {
            final PurchaseData consumData = inventory.getPurchase(storeProductId);
            if(consumData == null) {
                Debug.Log(Helper.TAG, "consume() consumData is null storeProductID : " + storeProductId);
                return false;
            }
            // The inventory's own PurchaseData is what gets consumed, so only a purchase already
            // recorded by loadPurchase or buyProduct can be consumed through this method.
            mPurchaseClient.consumeAsync(Helper.IAP_API_VERSION, consumData, new PurchaseClient.ConsumeListener() {
                @Override
                public void onSuccess(PurchaseData purchaseData) {
                    // Success builds its own local result object instead of writing the shared
                    // jsonResult.
                    JSONObject jsonObject = MakeResultJson(0, "consume Success");
                    try {
                        jsonObject.put("purchase", PurchaseDataToJSONObject(purchaseData));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(inventory != null) {
                        // The entry is erased by the product ID of the consumed purchase and then
                        // purchases are queried again, so anything still unconsumed at the store
                        // is put back into the inventory.
                        inventory.erasePurchase(purchaseData.getProductId());
                    }
                    loadPurchase(Helper.INAPP_TYPE, false);

                    PlatformManager.invokeMethod("OnConsumeFinish", jsonObject);
                }

                @Override
                public void onError(IapResult result) {
                    Debug.Error(Helper.TAG , "consume() onError, " + result.toString());
                    jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                    PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                }

                @Override
                public void onErrorNeedUpdateException() {
                    jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                    PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                }

                @Override
                public void onErrorRemoteException() {
                    jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                    PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                }

                @Override
                public void onErrorSecurityException() {
                    jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                    PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                }
            });
        } else {
            Debug.Error(Helper.TAG , "no purchase found for sku : " + storeProductId);
            return false;
        }

        return true;
    }

    /**
     * Clears the flag before ending the client so guarded calls fail from now on; mPurchaseClient
     * must already exist, and connect must be called again to resume.
     */
    public void dispose() {
        mSetupDone = false;
        mPurchaseClient.terminate();
    }

    /**
     * The only caller that passes true to loadPurchase, so the result of the purchase query
     * reaches the platform through OnRestoreFinish.
     */
    public boolean restoreProducts() {
        if (!IsSupportOneStore()) return false;

        loadPurchase(Helper.INAPP_TYPE, true);
        return true;
    }

    /**
     * Answers from the local inventory only, without asking the store: false when the guard fails
     * or the inventory is null or empty, otherwise true.
     */
    public boolean isExistUnconsumedReceipt(){
        if (!IsSupportOneStore()) {
            return false;
        }
        if(inventory == null || inventory.getAllPurchases().size() < 1) {
            Debug.Log(Helper.TAG , "isExistUnconsumedReceipt inventory is null or Not Purchase data");
            return false;
        }
        return inventory.getAllPurchases().size() > 0;
    }

    /**
     * (비동기) 보유 중인 인앱 구매 내역을 조회하여 모두 소비 처리한다.<br/>
     * 각 소비 결과는 OnConsumeFinish 로 전달된다.
     */
    public boolean consumeAll() {
        if (!IsSupportOneStore()) return false;

        mPurchaseClient.queryPurchasesAsync(Helper.IAP_API_VERSION, Helper.INAPP_TYPE.getType(), new PurchaseClient.QueryPurchaseListener() {
            @Override
            public void onSuccess(List<PurchaseData> list, String productType) {
                // With no purchases, OnConsumeFinish is still called once with code 0, so the
                // caller always gets at least one callback when the query succeeds.
                if(list.size() > 0) {
                    for(PurchaseData purchaseItem : list) {
                        // The requests are all started in this loop without waiting, so their
                        // results can arrive in any order and each one overwrites the shared
                        // jsonResult.
                        mPurchaseClient.consumeAsync(Helper.IAP_API_VERSION, purchaseItem, new PurchaseClient.ConsumeListener() {
                            @Override
                            public void onSuccess(PurchaseData purchaseData) {
                                jsonResult = MakeResultJson(0, "consume Success");
                                try {
                                    jsonResult.put("purchase", PurchaseDataToJSONObject(purchaseData));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(inventory != null) {
                                    // An entry is erased only if the inventory exists; a purchase
                                    // that was never recorded locally is still consumed at the
                                    // store.
                                    inventory.erasePurchase(purchaseData.getProductId());
                                }

                                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                            }

                            @Override
                            public void onError(IapResult result) {
                                Debug.Error(Helper.TAG , "consumeAll() 2 onError, " + result.toString());
                                jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                            }

                            @Override
                            public void onErrorNeedUpdateException() {
                                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                            }

                            @Override
                            public void onErrorRemoteException() {
                                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                            }

                            @Override
                            public void onErrorSecurityException() {
                                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                            }
                        });
                    }
                } else {
                    jsonResult = MakeResultJson(0, "No need to consume");
                    PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
                }
            }

            @Override
            public void onError(IapResult result) {
                // A failure of the purchase query itself also fires OnConsumeFinish, once and with
                // no purchase attached.
                Debug.Error(Helper.TAG , "consumeAll() 1 onError, " + result.toString());
                jsonResult = MakeResultJson(result.getCode(),result.getDescription());
                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
            }

            @Override
            public void onErrorNeedUpdateException() {
                jsonResult = MakeResultJson(11,"원스토어 서비스앱의 업데이트가 필요합니다");
                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
            }

            @Override
            public void onErrorRemoteException() {
                jsonResult = MakeResultJson(3,"원스토어 서비스와 연결을 할 수 없습니다");
                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
            }

            @Override
            public void onErrorSecurityException() {
                jsonResult = MakeResultJson(12,"비정상 앱에서 결제가 요청되었습니다");
                PlatformManager.invokeMethod("OnConsumeFinish", jsonResult);
            }
        });
        return true;
    }

    //endregion Export Function
}
