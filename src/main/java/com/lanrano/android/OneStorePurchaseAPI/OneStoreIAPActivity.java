/*
 * Hosts OneStore login and purchase requests so they have an Activity to start from and to receive
 * results into. When OneStoreIAPManager.intentSent is set, onCreate reads the request code and
 * arguments from the launching intent and starts either a purchase or a login through
 * OneStoreIAPManager. onActivityResult then hands the returned data back to that manager's
 * purchase client. A broadcast carrying INTENT_FILTER closes the activity; the receiver for it is
 * registered in onCreate and released in onDestroy.
 */
package com.lanrano.android.OneStorePurchaseAPI;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.lanrano.android.Common.Debug;
import com.lanrano.android.OneStorePurchaseAPI.Helper.Helper;
import com.onestore.iap.api.IapEnum;

public class OneStoreIAPActivity extends Activity
{
    /**
     * Action string a broadcast must carry to make an open instance of this activity finish.
     */
    public static final String INTENT_FILTER = "com.lanrano.android.OneStorePurchaseAPI.INTENT_FILTER";

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 2000: // login request
                if (resultCode == RESULT_OK)
                {
                    // Only successful results are forwarded; a cancelled or failed result goes
                    // straight to the superclass without reaching the client here.
                    if (!OneStoreIAPManager.GetInstance().mPurchaseClient.handleLoginData(data))
                    {
                        Log.e(Helper.TAG, "onActivityResult handleLoginData false ");
                    }
                }
                break;

            case 2001: // purchase request
                Debug.Log("PurchaseAPI", "onActivityResult PURCHASE_REQUEST_CODE");
                if (resultCode == RESULT_OK)
                {
                    if (!OneStoreIAPManager.GetInstance().mPurchaseClient.handlePurchaseData(data))
                    {
                        Debug.Error(Helper.TAG, "onActivityResult handlePurchaseData false ");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Debug.Log("PurchaseAPI", "onCreate start !!!!");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips finish when the activity is already closing, so repeated broadcasts do not
                // finish it twice.
                if (!isFinishing()) {
                    finish();
                }
            }
        };

        registerReceiver(broadcastReceiver, new IntentFilter(INTENT_FILTER));

        // The static flag is cleared before use so that a later onCreate on the same intent, such
        // as after the activity is re-created, does not start the same login or purchase again.
        if (OneStoreIAPManager.intentSent)
        {
            OneStoreIAPManager.intentSent = false;
            Intent activityIntent = getIntent();
            int requestCode = activityIntent.getIntExtra("requestCode", 0);
            if (requestCode == 2001)
            {
                String productId = activityIntent.getStringExtra("productId");
                String payload = activityIntent.getStringExtra("payload");
                // The API version defaults to Helper.IAP_API_VERSION when the intent carries none.
                int apiVersion = activityIntent.getIntExtra("apiVersion", Helper.IAP_API_VERSION);
                boolean promotionApplicable = activityIntent.getBooleanExtra("promotionApplicable", false);

                OneStoreIAPManager.GetInstance().buyProduct(
                    this,
                    productId,
                    IapEnum.ProductType.IN_APP,
                    payload,
                    apiVersion,
                        "",
                        "",
                    promotionApplicable
                );
            }
            else if (requestCode == 2000)
            {
                int apiVersion = activityIntent.getIntExtra("apiVersion", Helper.IAP_API_VERSION);
                OneStoreIAPManager.GetInstance().LoginOneStore(this, apiVersion);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (OneStoreIAPManager.GetInstance().mPurchaseClient == null)
        {
            Debug.Log(Helper.TAG, "PurchaseClient is not initialized");
            return;
        }

        unregisterReceiver(broadcastReceiver);
    }
}
