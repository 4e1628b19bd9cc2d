/*
 * Runs IAPManager against BillingClient's store, listed with three SKUs each priced $0.99, or
 * 990000 micros, in USD. Its messages are read back as JSON through PlatformMessages.received.
 * Work the manager queues runs only when the main looper is idled, so each call is followed by
 * idle() before messages are read. The manager is a singleton, so tearDown disposes it and idles,
 * letting the next test connect afresh. A purchase's payload is kept in the purchase_pref shared
 * preferences under its product id, and consume removes it.
 */
package com.lanrano.android.PurchaseAPI;

import static com.lanrano.android.Common.Platform.PlatformMessages.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BillingClient.resetStore();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityPlayer(activity);
        for (String sku : new String[] {"gem_10", "gem_50", "gem_99"}) {
            BillingClient.addProduct(new SkuDetails(new JSONObject().put("productId", sku)
                    .put("title", sku + " title").put("description", sku + " desc").put("price", "$0.99")
                    .put("price_amount_micros", 990000).put("price_currency_code", "USD").toString()));
        }
    }

    @After
    public void tearDown() {
        // dispose is idled as well, so its queued work finishes before the next test's setUp
        // resets the store.
        IAPManager.GetInstance().dispose();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IAPManager connected() {
        IAPManager manager = IAPManager.GetInstance();
        manager.connect();
        idle();
        return manager;
    }

    private void buy(IAPManager manager, String sku, String payload) {
        // Without this flag the store answers a purchase with USER_CANCELED.
        BillingClient.setPurchasesPaid(true);
        manager.purchase(sku, payload);
        idle();
    }

    @Test
    public void connectReportsOnceOwnedPurchasesAreLoaded() throws Exception {
        IAPManager manager = connected();

        assertEquals(1, received("OnConnectComplete").size());
        assertEquals(0, received("OnConnectComplete").get(0).getInt("resultResponseCode"));
        // A second connect on a live connection returns false; only after dispose does connect
        // return true again, as the restore test shows.
        assertFalse(manager.connect());
    }

    @Test
    public void refreshProductInfoAnswersOnceForAllBundles() throws Exception {
        // 45 ids, with known ones at indexes 3, 25 and 44 spread across the list, check that the
        // game still gets a single message holding all three products, in the order asked.
        String[] ids = new String[45];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "unknown_" + i;
        }
        ids[3] = "gem_10";
        ids[25] = "gem_50";
        ids[44] = "gem_99";

        assertTrue(connected().refreshProductInfo(ids));
        idle();

        List<JSONObject> messages = received("OnRefreshProductInfo");
        assertEquals(1, messages.size());
        JSONArray products = messages.get(0).getJSONArray("products");
        assertEquals(3, products.length());
        JSONObject last = products.getJSONObject(2);
        assertEquals("gem_99", last.getString("productID"));
        assertEquals("gem_99 title", last.getString("title"));
        assertEquals("gem_99 desc", last.getString("description"));
        assertEquals("$0.99", last.getString("price"));
        assertEquals(990000, last.getLong("microPrice"));
        assertEquals("USD", last.getString("currencyCode"));
    }

    @Test
    public void purchaseIsCanceledUnlessPaid() throws Exception {
        IAPManager manager = connected();
        manager.purchase("gem_10", "payload-1");
        idle();
        // The unpaid purchase reports USER_CANCELED rather than 0.
        assertEquals(BillingClient.BillingResponse.USER_CANCELED,
                received("OnPurchaseFinish").get(0).getInt("resultResponseCode"));

        buy(manager, "gem_10", "payload-2");
        JSONObject paid = received("OnPurchaseFinish").get(1);
        assertEquals(0, paid.getInt("resultResponseCode"));
        JSONObject purchase = paid.getJSONObject("purchase");
        assertEquals("inapp", purchase.getString("itemType"));
        // Here developerPayload sits on the purchase object itself, while the OneStore message
        // carries it only inside fullJson.
        assertEquals("payload-2", purchase.getString("developerPayload"));
        assertEquals("gem_10", new JSONObject(purchase.getString("fullJson")).getString("productId"));
        assertFalse(purchase.getString("signature").isEmpty());
    }

    @Test
    public void consumeOwnedProductRemovesItsPayload() throws Exception {
        IAPManager manager = connected();
        buy(manager, "gem_50", "payload-3");

        assertTrue(manager.consume("gem_50"));
        idle();
        JSONObject consumed = received("OnConsumeFinish").get(0);
        assertEquals(0, consumed.getInt("resultResponseCode"));
        assertEquals("payload-3", consumed.getJSONObject("purchase").getString("developerPayload"));
        // Consuming also deletes the product's entry from purchase_pref, where its payload was
        // kept.
        assertFalse(activity.getSharedPreferences("purchase_pref", Context.MODE_PRIVATE).contains("gem_50"));
        assertFalse(manager.isExistUnconsumedReceipt());

        // An unowned id returns false and sends no message, so the count stays at 1.
        assertFalse(manager.consume("gem_unknown"));
        idle();
        assertEquals(1, received("OnConsumeFinish").size());
    }

    @Test
    public void consumeAllSendsOneMessagePerOwnedProductOrOneForNone() throws Exception {
        IAPManager manager = connected();
        manager.consumeAll();
        idle();
        // Even with nothing owned, one message goes out.
        assertEquals(1, received("OnConsumeFinish").size());

        buy(manager, "gem_10", "a");
        buy(manager, "gem_99", "b");
        manager.consumeAll();
        idle();
        List<JSONObject> messages = received("OnConsumeFinish");
        // One message from the empty run plus one per owned product: 1 + 2 = 3.
        assertEquals(3, messages.size());
        assertTrue(messages.get(1).has("purchase"));
        assertTrue(messages.get(2).has("purchase"));
    }

    @Test
    public void restoreListsOwnedPurchasesAndDisposeEndsTheConnection() throws Exception {
        IAPManager manager = connected();
        buy(manager, "gem_99", "restore-me");

        manager.restoreProducts();
        idle();
        JSONArray products = received("OnRestoreFinish").get(0).getJSONArray("products");
        assertEquals(1, products.length());
        // The restored entry carries the payload given at purchase time.
        assertEquals("restore-me", products.getJSONObject(0).getJSONObject("purchase").getString("developerPayload"));
        assertTrue(manager.isExistUnconsumedReceipt());

        manager.dispose();
        idle();
        // connect returns true here because dispose ended the old connection; while connected, the
        // same call returned false.
        assertTrue(IAPManager.GetInstance().connect());
    }
}
