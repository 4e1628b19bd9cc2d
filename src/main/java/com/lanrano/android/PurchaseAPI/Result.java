/*
 * Converts Billing Library response codes into a code plus a readable message, and serializes them
 * as the resultResponseCode and resultResponseMessage fields that host callbacks start from. The
 * static factory and the constructor both use getResponseDesc, and callers add their own fields to
 * the returned JSON.
 */
package com.lanrano.android.PurchaseAPI;

import com.android.billingclient.api.BillingClient;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {

    /**
     * Unknown codes map to "Unexpected Error." instead of throwing, so any integer yields a
     * message.
     */
    public static String getResponseDesc(int resultNum) {
        String message = "";

        switch (resultNum) {
            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                message = "Billing API version is not supported for the type requested.";
                break;
            case BillingClient.BillingResponse.DEVELOPER_ERROR:
                message = "Invalid arguments provided to the API.";
                break;
            case BillingClient.BillingResponse.ERROR:
                message = "Fatal error during the API action.";
                break;
            case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
                message = "Requested feature is not supported by Play Store on the current device.";
                break;
            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                message = "Failure to purchase since item is already owned.";
                break;
            case BillingClient.BillingResponse.ITEM_NOT_OWNED:
                message = "Failure to consume since item is not owned.";
                break;
            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                message = "Requested product is not available for purchase.";
            break;
            case BillingClient.BillingResponse.OK:
                message = "Setup successful.";
                break;
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                message = "Play Store service is not connected now - potentially transient state.";
                break;
            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                message = "Network connection is down.";
                break;
            case BillingClient.BillingResponse.USER_CANCELED:
                message = "User pressed back or canceled a dialog.";
                break;

            default:
                message = "Unexpected Error.";
                break;
        }

        return message;
    }

    /**
     * The description is passed as the message, so the constructor appends it again: for OK the
     * message becomes "Setup successful. (response: Setup successful.)".
     */
    public static Result getResultFromBillingResponse(int resultCode) {
        return new Result(resultCode , Result.getResponseDesc(resultCode));
    }

    private String mMessage;
    private int mResponse;

    /**
     * A null, empty or whitespace-only message is replaced by the code's description; any other
     * message gets the description appended in parentheses.
     */
    public Result(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = Result.getResponseDesc(response);
        } else {
            mMessage = message + " (response: " + Result.getResponseDesc(response) + ")";
        }
    }

    public JSONObject ToJSONObject() {
        JSONObject result = new JSONObject();
        // A JSONException here is only printed, so callers still get an object back, possibly
        // missing fields.
        try {
            result.put("resultResponseCode", mResponse);
            result.put("resultResponseMessage", mMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String ToJSONString() {
        return ToJSONObject().toString();
    }

    public String getMessage() {
        return mMessage;
    }

    public int getResponse() {
        return mResponse;
    }

    /**
     * Only OK counts as success; USER_CANCELED and every other code return false.
     */
    public boolean isSuccess() {
        return mResponse == BillingClient.BillingResponse.OK;
    }
}
