/*
 * Immutable holder of a product's SKU string, set only by the constructor.
 */
package com.lanrano.android.OneStorePurchaseAPI;

/**
 * The details of one store product, keyed in Inventory by its SKU.
 */
public class SKUDetails
{
    private final String mSKU;

    public SKUDetails(String sku)
    {
        mSKU = sku;
    }

    public String getSKU()
    {
        return mSKU;
    }
}
