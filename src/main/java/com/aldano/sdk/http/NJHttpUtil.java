/*
 * Sends form-encoded POST requests for the SDK. httpPost copies the caller's fields, adds the
 * channel fields from the shared settings and queues the send on a cached thread pool. post
 * encodes the fields, sends them, reads the whole reply, parses it as JSON and hands the outcome
 * to the callback through deliver. Any exception in post, from the network or from JSON, becomes a
 * failure.
 */
package com.aldano.sdk.http;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.AldaNoSDKParams;
import com.aldano.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to the union server on a worker thread. A reply is JSON with code, msg and
 * data; code 200 is a success with data, anything else, or an I/O error, a failure.
 */
public class NJHttpUtil {
    /**
     * The code reported for any exception in post, with the exception's text as the message.
     */
    private static final int IO_ERROR = -100;
    private static NJHttpUtil instance;
    /**
     * A cached pool starts a new thread whenever none is idle, so requests run in parallel in no
     * fixed order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized NJHttpUtil getInstance() {
        if (instance == null) {
            instance = new NJHttpUtil();
        }
        return instance;
    }

    /**
     * The init request carries the channel fields alone.
     */
    public void httpInitPost(String url, Map<String, Object> params, NJHttpRequestCallback callback) {
        httpPost(url, params, callback);
    }

    /**
     * Every request also carries the channel id and the sub channel from the settings.
     */
    public void httpPost(final String url, Map<String, Object> params, final NJHttpRequestCallback callback) {
        // Copied so the added channel fields leave the caller's map unchanged and the worker uses
        // a map no one else holds.
        final Map<String, Object> fields = new HashMap<String, Object>(params);
        AldaNoSDKParams sdkParams = AldaNoGameSDK.getInstance().getSdkParams();
        // These two put calls overwrite any caller fields with the same names.
        fields.put("channel_id", sdkParams.getString("AldaNo_ChannelID"));
        fields.put("sub_channel", sdkParams.getString("AldaNo_SubChannel"));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread; the callback fires on this thread unless
                // callbackOnUI was set.
                post(url, fields, callback);
            }
        });
    }

    private void post(String url, Map<String, Object> fields, NJHttpRequestCallback callback) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                // Pairs are joined with &; for example, {a=1, b=x y} gives a=1&b=x+y, in HashMap
                // order. String.valueOf turns a null value into the text "null".
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            LogUtil.i("http post " + url + " " + body);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 seconds each for connecting and for each read; a timeout throws, which ends in an
            // IO_ERROR failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For HTTP error statuses getInputStream throws, so those replies end in the catch
            // with IO_ERROR and not with a JSON code.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            LogUtil.i("http reply " + url + " " + reply.toString("UTF-8"));
            // A body that is not a JSON object throws JSONException, which the catch below
            // handles.
            JSONObject json = new JSONObject(reply.toString("UTF-8"));
            // optInt returns 0 when code is missing, so such a reply counts as a failure.
            int code = json.optInt("code");
            if (code == 200) {
                // Only the data field reaches onSuccess; code and msg are dropped.
                callback.deliver(true, code, json.optString("data"));
            } else {
                callback.deliver(false, code, json.optString("msg"));
            }
        } catch (Exception e) {
            LogUtil.e("http post " + url, e);
            callback.deliver(false, IO_ERROR, e.toString());
        }
    }
}
