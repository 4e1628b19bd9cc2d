package com.dorratro.wmxfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameTestBase {

    @Test
    public void initFetchesTheConfigAndMakesThePlugins() throws Exception {
        initSdk();
        assertEquals("100001|init success!", received("Init").get(0));
    }

    @Test
    public void loginSignsInThroughYsdkAndTheServer() throws Exception {
        login();
        assertTrue(received("Login").get(0), received("Login").get(0).startsWith("100003|10001|QQ_"));
    }
}
