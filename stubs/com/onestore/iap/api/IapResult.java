/*
 * Stand-in for the ONE store IAP SDK (IapResult), which is not served: an error answer, a code
 * and its description.
 */
package com.onestore.iap.api;

public class IapResult {
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final int mCode;
    private final String mDescription;

    IapResult(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "IapResult: " + mCode + ", " + mDescription;
    }
}
