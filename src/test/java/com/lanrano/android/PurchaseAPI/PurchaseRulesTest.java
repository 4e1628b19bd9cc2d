/*
 * Pins down the text Result gives for billing response codes, and how NTPurchase picks its order
 * id and token from a purchase's JSON. For OK, getResultFromBillingResponse builds a message that
 * repeats the description in parentheses. Codes -2, -1 and 1 to 8 each have their own description,
 * and any other code, such as 42, falls back to Unexpected Error.
 */
package com.lanrano.android.PurchaseAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the purchase jobs rest on: Result's codes and messages, NTPurchase's order id. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {
    @Test
    public void resultDescribesEveryBillingCode() {
        assertEquals("Setup successful. (response: Setup successful.)",
                Result.getResultFromBillingResponse(BillingClient.BillingResponse.OK).getMessage());
        // A message of a single space yields only the code's description, with no response part in
        // parentheses.
        assertEquals("Failure to consume since item is not owned.",
                new Result(BillingClient.BillingResponse.ITEM_NOT_OWNED, " ").getMessage());
        assertEquals("Unexpected Error.", Result.getResponseDesc(42));
        assertTrue(Result.getResultFromBillingResponse(BillingClient.BillingResponse.OK).isSuccess());
        assertFalse(Result.getResultFromBillingResponse(BillingClient.BillingResponse.USER_CANCELED).isSuccess());
        int[] codes = {-2, -1, 1, 2, 3, 4, 5, 6, 7, 8};
        for (int code : codes) {
            assertFalse(Result.getResponseDesc(code).equals("Unexpected Error."));
        }
    }

    @Test
    public void purchaseOrderIdFallsBackToTheTokenPrefix() throws Exception {
        String json = new JSONObject().put("productId", "gem_10").put("purchaseToken", "abc.def").toString();
        NTPurchase withoutOrder = new NTPurchase("inapp", new Purchase(json, "sig"), "");
        // With no orderId, the order id is the purchase token up to its first dot, so abc.def
        // gives abc.
        assertEquals("abc", withoutOrder.getOrderId());

        json = new JSONObject().put("orderId", "GPA.1").put("token", "xyz.1").put("purchaseToken", "abc.def").toString();
        NTPurchase withOrder = new NTPurchase("inapp", new Purchase(json, "sig"), "");
        assertEquals("GPA.1", withOrder.getOrderId());
        // getToken returns the token field, xyz.1, not the purchaseToken abc.def.
        assertEquals("xyz.1", withOrder.getToken());
    }
}
