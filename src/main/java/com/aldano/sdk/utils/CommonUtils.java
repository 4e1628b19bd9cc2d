/*
 * Helpers for the SDK's server replies: a key derived from a timestamp, AES decryption with that
 * key, and the JSON text of a pay result. Each one logs and falls back instead of throwing.
 */
package com.aldano.sdk.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

    /**
     * The key that opens the init config's seckey: the first 16 hex digits of the MD5 of the
     * reply's timestamp.
     */
    public static String getInitDecryptKey(String timestamp) {
        try {
            // "%02x" keeps every digest byte two characters wide, so the 16-character cut is
            // always the first 8 bytes; a byte 0x0a gives "0a", not "a".
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(timestamp.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            // These 16 ASCII characters become 16 key bytes, an AES-128 key in aesDecrypt.
            return hex.substring(0, 16);
        } catch (Exception e) {
            LogUtil.e("getInitDecryptKey", e);
            return "";
        }
    }

    /**
     * AES/ECB/PKCS5Padding over Base64 text. Returns "" when the data can't be decrypted with
     * this key.
     */
    public static String aesDecrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key whose UTF-8 form isn't 16, 24 or 32 bytes long makes init throw, which also
            // ends in "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e("aesDecrypt", e);
            return "";
        }
    }

    /**
     * The message of a pay result: the order number and the text.
     */
    public static String payResultJson(String orderNo, String msg) {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null order number leaves
            // "order_no" out of the text.
            json.put("order_no", orderNo);
            json.put("msg", msg);
        } catch (JSONException e) {
            LogUtil.e("payResultJson", e);
        }
        return json.toString();
    }
}
