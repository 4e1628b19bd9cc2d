/*
 * Drives OneStoreIAPManager against the store that PurchaseClient's static methods reset and fill,
 * and reads its answers back through PlatformMessages. Each test resets the store, builds an
 * activity with a UnityPlayer on it, and lists gem_10 and gem_50. Calls queue work on the main
 * looper, so idle() must run before a message is read. Purchase and login start
 * OneStoreIAPActivity, which startedFlow builds from the recorded intent. The manager is one
 * singleton for the whole run, so tearDown consumes and disposes whatever a test left connected.
 */
package com.lanrano.android.OneStorePurchaseAPI;

import static com.lanrano.android.Common.Platform.PlatformMessages.receivedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OneStoreIAPManagerTest {
    private Activity activity;
    /**
     * GetInstance hands every test the same manager, so anything one test leaves connected carries
     * over unless tearDown clears it.
     */
    private final OneStoreIAPManager manager = OneStoreIAPManager.GetInstance();

    @Before
    public void setUp() {
        // The reset comes first so that products and purchases from an earlier test cannot leak
        // in.
        PurchaseClient.resetStore();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager's messages to the game are read from log lines under UnityPlayer.TAG, so
        // this player must exist on the fresh activity.
        new UnityPlayer(activity);
        PurchaseClient.addProduct(new ProductDetail("gem_10", "10 Gems", "1100"));
        PurchaseClient.addProduct(new ProductDetail("gem_50", "50 Gems", "4900"));
    }

    /** The manager is one for the whole run: consume what the test bought, then disconnect. */
    @After
    public void tearDown() {
        // A null mPurchaseClient means the test never connected or has already disposed, so there
        // is nothing to consume. consumeAll is idled before dispose so its queued work runs before
        // the connection is dropped.
        if (manager.mPurchaseClient != null) {
            manager.consumeAll();
            idle();
            manager.dispose();
        }
    }

    private static void idle() {
        // This runs every task queued on the main looper; the manager's messages appear only after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject message(String callback, int index) throws Exception {
        // index counts from 0 over this callback's messages, oldest first, and the call throws
        // IndexOutOfBoundsException when fewer were sent.
        return new JSONObject(receivedText(callback).get(index));
    }

    private void connect() {
        manager.connect("public-key");
        idle();
    }

    /** Plays the device's part: starts the OneStoreIAPActivity the game's activity asked for. */
    private Activity startedFlow() {
        // The flow is started from the game's activity, so the intent is read from that activity's
        // record; if nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneStoreIAPActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the flow activity's lifecycle, and the idle lets it report to the game before
        // the caller reads messages.
        Activity flow = Robolectric.buildActivity(OneStoreIAPActivity.class, intent).setup().get();
        idle();
        return flow;
    }

    private void buy(String productId, String payload) {
        // Without this flag the store answers a purchase with result code 1, as
        // purchaseRunsInTheActivityAndIsCanceledUnlessPaid shows.
        PurchaseClient.setPurchasesPaid(true);
        assertTrue(manager.purchase(productId, payload));
        idle();
        startedFlow();
    }

    @Test
    public void callsFailBeforeConnect() {
        // Before connect, every call that needs the store returns false. OneStoreUpdate still
        // returns true, and even after idling nothing at all is logged under UnityPlayer.TAG.
        assertFalse(manager.refreshProductInfo(new String[] {"gem_10"}));
        assertFalse(manager.purchase("gem_10", "p"));
        assertFalse(manager.OneStoreLogin());
        assertFalse(manager.consume("gem_10"));
        assertFalse(manager.consumeAll());
        assertFalse(manager.restoreProducts());
        assertFalse(manager.isExistUnconsumedReceipt());
        assertTrue(manager.OneStoreUpdate());
        idle();
        assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
    }

    @Test
    public void connectReportsSuccessAgainWhenAlreadyConnected() throws Exception {
        assertTrue(manager.connect("public-key"));
        idle();
        // Code 0 is success; a second connect on a live connection also answers 0, with a message
        // saying it was already connected.
        assertEquals(0, message("OnConnectComplete", 0).getInt("resultResponseCode"));

        assertTrue(manager.connect("public-key"));
        idle();
        JSONObject again = message("OnConnectComplete", 1);
        assertEquals(0, again.getInt("resultResponseCode"));
        assertTrue(again.getString("resultResponseMessage").contains("Already connected"));
    }

    @Test
    public void refreshProductInfoSendsTheStoreProductsInWon() throws Exception {
        connect();
        // Unknown ids are dropped, and gem_50, the first id asked for, comes first, although it
        // was listed second at setup.
        assertTrue(manager.refreshProductInfo(new String[] {"gem_50", "unknown", "gem_10"}));
        idle();
        JSONArray products = message("OnRefreshProductInfo", 0).getJSONArray("products");
        assertEquals(2, products.length());
        JSONObject first = products.getJSONObject(0);
        assertEquals("gem_50", first.getString("productID"));
        assertEquals("50 Gems", first.getString("title"));
        // The price 4900 is shown after the Won sign, and its micro price is 4900 × 1,000,000 =
        // 4900000000, in KRW.
        assertEquals("\u20a94900", first.getString("price"));
        assertEquals("4900000000", first.getString("microPrice"));
        assertEquals("KRW", first.getString("currencyCode"));

        manager.refreshProductInfo(new String[] {"unknown"});
        idle();
        // When no asked id is known the body is the bare text null, so it is compared as text;
        // parsing it as a JSON object would throw.
        assertEquals("null", receivedText("OnRefreshProductInfo").get(1));
    }

    @Test
    public void purchaseRunsInTheActivityAndIsCanceledUnlessPaid() throws Exception {
        connect();
        // This purchase is made without setPurchasesPaid, so it ends with code 1, the flow
        // activity finishes, and no unconsumed receipt stays.
        assertTrue(manager.purchase("gem_10", "payload-1"));
        idle();
        Activity flow = startedFlow();
        assertEquals(1, message("OnPurchaseFinish", 0).getInt("resultResponseCode"));
        assertTrue(flow.isFinishing());
        assertFalse(manager.isExistUnconsumedReceipt());

        buy("gem_10", "payload-2");
        JSONObject paid = message("OnPurchaseFinish", 1);
        assertEquals(0, paid.getInt("resultResponseCode"));
        JSONObject purchase = paid.getJSONObject("purchase");
        assertEquals("inapp", purchase.getString("itemType"));
        // fullJson holds the purchase's own JSON as text, so it is parsed a second time to reach
        // the product id and the payload given to purchase.
        JSONObject fullJson = new JSONObject(purchase.getString("fullJson"));
        assertEquals("gem_10", fullJson.getString("productId"));
        assertEquals("payload-2", fullJson.getString("developerPayload"));
        assertFalse(purchase.getString("signature").isEmpty());
        assertTrue(manager.isExistUnconsumedReceipt());
    }

    @Test
    public void loginRunsInTheActivityAndClosesIt() throws Exception {
        connect();
        // No idle is needed before startedFlow, because the intent is already recorded when
        // OneStoreLogin returns.
        assertTrue(manager.OneStoreLogin());
        Activity flow = startedFlow();
        assertEquals(0, message("OnOneStoreLoginFinish", 0).getInt("resultResponseCode"));
        assertTrue(flow.isFinishing());
    }

    @Test
    public void consumeOwnedProductRemovesItFromTheInventory() throws Exception {
        connect();
        buy("gem_50", "payload-3");

        assertTrue(manager.consume("gem_50"));
        idle();
        JSONObject consumed = message("OnConsumeFinish", 0);
        assertEquals(0, consumed.getInt("resultResponseCode"));
        assertEquals("gem_50", new JSONObject(consumed.getJSONObject("purchase").getString("fullJson"))
                .getString("productId"));
        assertFalse(manager.isExistUnconsumedReceipt());
        // With the receipt gone, consuming gem_50 again returns false, and so does consuming an id
        // that was never bought.
        assertFalse(manager.consume("gem_50"));
        assertFalse(manager.consume("unknown"));
    }

    @Test
    public void consumeAllSendsOneMessagePerOwnedPurchaseOrOneForNone() throws Exception {
        connect();
        // With nothing owned, consumeAll still returns true and sends one message saying no
        // consume is needed, with no purchase in it.
        assertTrue(manager.consumeAll());
        idle();
        assertEquals("No need to consume", message("OnConsumeFinish", 0).getString("resultResponseMessage"));

        buy("gem_10", "a");
        buy("gem_50", "b");
        manager.consumeAll();
        idle();
        // One message from the empty run plus one per owned purchase: 1 + 2 = 3.
        assertEquals(3, receivedText("OnConsumeFinish").size());
        assertTrue(message("OnConsumeFinish", 1).has("purchase"));
        assertTrue(message("OnConsumeFinish", 2).has("purchase"));
        assertFalse(manager.isExistUnconsumedReceipt());
    }

    @Test
    public void restoreListsOwnedPurchasesAndDisposeEndsTheConnection() throws Exception {
        connect();
        buy("gem_10", "restore-me");

        assertTrue(manager.restoreProducts());
        idle();
        JSONArray products = message("OnRestoreFinish", 0).getJSONArray("products");
        assertEquals(1, products.length());
        assertTrue(manager.isExistUnconsumedReceipt());

        // After dispose the manager answers as if never connected, and a new connect makes restore
        // work again.
        manager.dispose();
        assertFalse(manager.restoreProducts());
        assertFalse(manager.isExistUnconsumedReceipt());
        connect();
        assertTrue(manager.restoreProducts());
    }
}
