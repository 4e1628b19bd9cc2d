/*
 * Unit tests of ProxyADCallbackHandler's routing. A recorder target writes "name kind code" into
 * calls for each callback, and the tests compare that list with the codes sent.
 */
package com.aldano.sdk.njad;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProxyADCallbackHandlerTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void forgetInstance() throws Exception {
        // The singleton is cleared by reflection before each test, so a target set by one test
        // can't catch another test's codes.
        Field field = ProxyADCallbackHandler.class.getDeclaredField("_INSTANCE");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void eachCodeReachesItsMethodAndOthersAreDropped() {
        ProxyADCallbackHandler handler = ProxyADCallbackHandler.getInstance().setTargetCallBack(recorder("a"));
        // Sends 1999 to 2010. The expected list shows that 1999, 2001, 2002 and 2010 reach no
        // method, while 2003 and 2004 both go to load, 2005 and 2006 both to reward, and 2008 and
        // 2009 both to init.
        for (int code = 1999; code <= 2010; code++) {
            handler.handleMessage(code, "m");
        }
        assertEquals(Arrays.asList("a click 2000", "a load 2003", "a load 2004", "a reward 2005", "a reward 2006",
                "a close 2007", "a init 2008", "a init 2009"), calls);
    }

    @Test
    public void codesBeforeATargetAreDroppedAndTheLatestTargetGetsThem() {
        ProxyADCallbackHandler handler = ProxyADCallbackHandler.getInstance();
        // Sent with no target set, so it must vanish rather than wait for one.
        handler.handleMessage(2003, "m");
        // setTargetCallBack returns the handler for chaining; null is accepted and each call
        // replaces the target, so only "second" hears 2007.
        handler.setTargetCallBack(null).setTargetCallBack(recorder("first")).setTargetCallBack(recorder("second"))
                .handleMessage(2007, "m");
        assertEquals(Arrays.asList("second close 2007"), calls);
    }

    private IAldaNoADSDKCallBack recorder(final String name) {
        return new IAldaNoADSDKCallBack() {
            @Override
            public void onAdInitResult(int code, String msg) {
                calls.add(name + " init " + code);
            }

            @Override
            public void onAdLoadResult(int code, String msg) {
                calls.add(name + " load " + code);
            }

            @Override
            public void onAdCloseResult(int code, String msg) {
                calls.add(name + " close " + code);
            }

            @Override
            public void onAdClickResult(int code, String msg) {
                calls.add(name + " click " + code);
            }

            @Override
            public void onAdRewardArrivedResult(int code, String msg) {
                calls.add(name + " reward " + code);
            }
        };
    }
}
