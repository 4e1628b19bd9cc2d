package com.lanrano.android.OneStorePurchaseAPI;

import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Catalog of product details and owned purchases, each keyed by product id.
 */
public class Inventory
{
    private Map<String, SKUDetails> mSKUMap = null;
    private Map<String, PurchaseData> mPurchaseMap = null;

    public Inventory()
    {
        mSKUMap = new HashMap<String, SKUDetails>();
        mPurchaseMap = new HashMap<String, PurchaseData>();
    }

    /**
     * Keeps the first purchase seen for a product id. Later purchases with the same id are ignored
     * until erasePurchase removes the entry.
     */
    public void addPurchase(PurchaseData purchase)
    {
        if (!mPurchaseMap.containsKey(purchase.getProductId()))
        {
            mPurchaseMap.put(purchase.getProductId(), purchase);
        }
    }

    /**
     * Unlike purchases, details for an existing SKU are replaced.
     */
    public void addSKUDetails(SKUDetails details)
    {
        mSKUMap.put(details.getSKU(), details);
    }

    /**
     * Does nothing when the sku is not owned.
     */
    public void erasePurchase(String sku)
    {
        if (mPurchaseMap.containsKey(sku))
        {
            mPurchaseMap.remove(sku);
        }
    }

    List<String> getAllOwnedSKUs()
    {
        List<String> result = new ArrayList<>(mPurchaseMap.keySet());
        return result;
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
    
    /**
     * The returned lists are new copies, so callers may modify them without changing the maps. The
     * elements themselves are shared.
     */
    public List<SKUDetails> getAllProducts()
    {
        List<SKUDetails> result = new ArrayList<SKUDetails>(mSKUMap.values());
        
        return result;
    }
    
    public List<PurchaseData> getAllPurchases()
    {
        List<PurchaseData> result = new ArrayList<PurchaseData>(mPurchaseMap.values());
        
        return result;
    }
    
    /**
     * Returns null when the sku has no recorded purchase.
     */
    public PurchaseData getPurchase(String sku)
    {
        PurchaseData result = mPurchaseMap.get(sku);

        return result;
    }

    public SKUDetails getSKUDetails(String sku)
    {
        SKUDetails result = mSKUMap.get(sku);

        return result;
    }

    public boolean hasDetails(String sku)
    {
        boolean result = mSKUMap.containsKey(sku);

        return result;
    }

    public boolean hasPurchase(String sku)
    {
        boolean result = mPurchaseMap.containsKey(sku);
        
        return result;
    }
}
