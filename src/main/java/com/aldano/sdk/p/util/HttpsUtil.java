/*
 * Turns a JSON role record into form fields and posts them through NJHttpUtil, which adds the
 * channel fields and sends them on a worker thread.
 */
package com.aldano.sdk.p.util;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpsUtil {

    /**
     * Posts the role data's fields to the role-report address of the settings. The outcome is
     * only logged.
     */
    public static void submitRoleData(String json) {
        Map<String, Object> fields = new HashMap<String, Object>();
        try {
            // On a parse failure the error is logged and the method returns before any request is
            // made.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep their JSON types; later String.valueOf writes numbers as text and
                // nested objects or arrays as their JSON text.
                fields.put(key, object.get(key));
            }
        } catch (JSONException e) {
            LogUtil.e("submitRoleData", e);
            return;
        }
        // Read from the settings by key. If the key is absent, url is null, new URL fails in post,
        // and the failure arrives as IO_ERROR in onFail, which logs it.
        String url = AldaNoGameSDK.getInstance().getSdkParams().getString("YYBSDK_ROLE_REPORT_URL");
        NJHttpUtil.getInstance().httpPost(url, fields, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("submitRoleData success " + data);
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.e("submitRoleData fail " + code + " " + message);
            }
        });
    }
}
