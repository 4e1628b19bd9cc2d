/*
 * Stand-in for the ONE store IAP SDK (IapEnum), which is not served: the product types.
 */
package com.onestore.iap.api;

public class IapEnum {
    public enum ProductType {
        IN_APP("inapp");

        private final String mType;

        ProductType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
