/*
 * Stand-in for the ONE store IAP SDK (ProductDetail), which is not served: a product the store
 * sells, its price in won.
 */
package com.onestore.iap.api;

public class ProductDetail {
    private final String mProductId;
    private final String mTitle;
    private final String mPrice;

    public ProductDetail(String productId, String title, String price) {
        mProductId = productId;
        mTitle = title;
        mPrice = price;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPrice() {
        return mPrice;
    }
}
