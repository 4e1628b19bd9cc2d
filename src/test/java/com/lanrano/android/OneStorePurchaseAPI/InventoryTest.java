/*
 * Checks how Inventory keeps purchases and SKU details by product id. A second purchase of a
 * product is ignored while the first is kept, and erasing the product frees the slot for a new
 * one. A later SKUDetails for the same id replaces the earlier one.
 */
package com.lanrano.android.OneStorePurchaseAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.onestore.iap.api.PurchaseData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inventory's rules: the first purchase of a product is kept until erased; details are replaced. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * The JSON body holds only productId and purchaseId, with a fixed signature; purchaseId is
     * what tells two purchases of one product apart.
     */
    private static PurchaseData purchase(String productId, String purchaseId) throws Exception {
        return new PurchaseData(new JSONObject().put("productId", productId).put("purchaseId", purchaseId).toString(), "sig");
    }

    @Test
    public void firstPurchaseIsKeptUntilErased() throws Exception {
        Inventory inventory = new Inventory();
        PurchaseData first = purchase("gem_10", "1");
        PurchaseData second = purchase("gem_10", "2");
        inventory.addPurchase(first);
        inventory.addPurchase(second);
        // assertSame rather than assertEquals proves the kept object is the first one, since both
        // purchases share the product id.
        assertSame(first, inventory.getPurchase("gem_10"));
        assertEquals(1, inventory.getAllPurchases().size());

        // Erasing an id that was never added must not throw or touch the stored purchase.
        inventory.erasePurchase("unknown");
        inventory.erasePurchase("gem_10");
        assertFalse(inventory.hasPurchase("gem_10"));
        assertNull(inventory.getPurchase("gem_10"));
        inventory.addPurchase(second);
        assertSame(second, inventory.getPurchase("gem_10"));
    }

    @Test
    public void laterDetailsReplaceEarlierOnes() {
        Inventory inventory = new Inventory();
        SKUDetails later = new SKUDetails("gem_10");
        inventory.addSKUDetails(new SKUDetails("gem_10"));
        inventory.addSKUDetails(later);
        assertSame(later, inventory.getSKUDetails("gem_10"));
        // Two adds for gem_10 leave a single entry, so details are keyed by product id.
        assertEquals(1, inventory.getAllProducts().size());
    }
}
