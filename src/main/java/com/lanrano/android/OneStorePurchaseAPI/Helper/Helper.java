/*
 * Constants shared by the OneStore purchase classes, so the tag, API version and product type are
 * set in one place.
 */
package com.lanrano.android.OneStorePurchaseAPI.Helper;

import com.onestore.iap.api.IapEnum;

/**
 * Constants of the OneStore purchase plug-in: log tag, IAP API version and the product type it
 * buys.
 */
public class Helper {
    public static final String TAG = "OneStorePurchaseAPI";

    public static final int IAP_API_VERSION = 5;

    public static final IapEnum.ProductType INAPP_TYPE = IapEnum.ProductType.IN_APP;
}
