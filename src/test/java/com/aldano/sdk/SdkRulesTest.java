/*
 * Robolectric tests on top of GameTestBase. One checks that every result code reaches a registered
 * listener and the right game events. The other checks that a key from getInitDecryptKey opens
 * what the JDK's AES seals with it, and opens nothing else.
 */
package com.aldano.sdk;

import static org.junit.Assert.assertEquals;

import com.aldano.sdk.utils.CommonUtils;
import com.dorratro.wmxfk.GameTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The rules the game SDK's jobs rest on: result codes to the game's events, the seckey exchange. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest extends GameTestBase {

    @Test
    public void resultCodesReachTheGamesEvents() throws Exception {
        initSdk();
        final List<Integer> heard = new ArrayList<>();
        AldaNoGameSDK sdk = AldaNoGameSDK.getInstance();
        sdk.addListener(IAldaNoSDKListener.class, new IAldaNoSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                heard.add(code);
            }
        });
        // Known codes plus -1 and 555; all seven must reach the listener, the unknown ones
        // included.
        int[] codes = {100002, 100009, 1000010, 1000012, 1000116, -1, 555};
        for (int code : codes) {
            sdk.onResult(code, "m" + code);
        }
        assertEquals(codes.length, heard.size());
        // Messages take the form code|msg; this one is at index 1 because one Init message already
        // comes before it.
        assertEquals("100002|m100002", received("Init").get(1));
        assertEquals(3, received("Pay").size());
        assertEquals("1000012|m1000012", received("Pay").get(2));
        assertEquals("1000116|m1000116", received("Logout").get(0));
        // An Exit for -1 carries only the code, without the "m-1" text.
        assertEquals("-1", received("Exit").get(0));
    }

    @Test
    public void seckeyOpensOnlyWithTheTimestampsKey() throws Exception {
        String key = CommonUtils.getInitDecryptKey("1765800000");
        assertEquals(16, key.length());
        assertEquals(key, CommonUtils.getInitDecryptKey("1765800000"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // The standard encoding of java.util.Base64 is what android.util.Base64.DEFAULT reads, so
        // aesDecrypt sees the same bytes.
        String sealed = Base64.getEncoder().encodeToString(cipher.doFinal("channel-secret".getBytes("UTF-8")));

        assertEquals("channel-secret", CommonUtils.aesDecrypt(sealed, key));
        // A neighbouring timestamp gives another key, so decryption fails and gives "".
        assertEquals("", CommonUtils.aesDecrypt(sealed, CommonUtils.getInitDecryptKey("1765800001")));
        assertEquals("", CommonUtils.aesDecrypt("not base64 at all", key));
    }
}
