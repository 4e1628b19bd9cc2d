/*
 * Holds two in-memory lookups keyed by product id, one of product details and one of purchase
 * records, filled by the add methods and read back by the get and has methods. The list getters
 * copy the current values into a new list, so callers can change that list without touching the
 * stored maps.
 */
package com.lanrano.android.OneStorePurchaseAPI;

import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory
{
    private Map<String, SKUDetails> mSKUMap = null;
    private Map<String, PurchaseData> mPurchaseMap = null;

    public Inventory()
    {
        mSKUMap = new HashMap<String, SKUDetails>();
        mPurchaseMap = new HashMap<String, PurchaseData>();
    }

    public void addPurchase(PurchaseData purchase)
    {
        // The first purchase recorded for a product id is kept; a later purchase with the same id
        // is ignored until erasePurchase removes the entry.
        if (!mPurchaseMap.containsKey(purchase.getProductId()))
        {
            mPurchaseMap.put(purchase.getProductId(), purchase);
        }
    }

    public void addSKUDetails(SKUDetails details)
    {
        // Unlike purchases, details for an SKU that is already stored are replaced.
        mSKUMap.put(details.getSKU(), details);
    }

    public void erasePurchase(String sku)
    {
        if (mPurchaseMap.containsKey(sku))
        {
            mPurchaseMap.remove(sku);
        }
    }

    List<String> getAllOwnedSKUs()
    {
        return new ArrayList<>(mPurchaseMap.keySet());
    }

    public List<String> getAllOwnedSKUs(String itemType)
    {
        List<String> result = new ArrayList<String>();

        for (PurchaseData value : mPurchaseMap.values())
        {
            result.add(value.getProductId());
        }

        return result;
    }
    
    public List<SKUDetails> getAllProducts()
    {
        return new ArrayList<SKUDetails>(mSKUMap.values());
    }
    
    public List<PurchaseData> getAllPurchases()
    {
        return new ArrayList<PurchaseData>(mPurchaseMap.values());
    }
    
    public PurchaseData getPurchase(String sku)
    {
        return mPurchaseMap.get(sku);
    }

    public SKUDetails getSKUDetails(String sku)
    {
        return mSKUMap.get(sku);
    }

    public boolean hasDetails(String sku)
    {
        return mSKUMap.containsKey(sku);
    }

    public boolean hasPurchase(String sku)
    {
        return mPurchaseMap.containsKey(sku);
    }
}
