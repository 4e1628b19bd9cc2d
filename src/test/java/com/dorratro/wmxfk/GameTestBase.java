/*
 * Shared setup for the app tests. Before each test it starts and resets the union server on
 * UNION_PORT, puts YSDKApi back to unpaid and logged out, and launches LaunchActivity, then
 * MainActivity. After each test it clears static singletons by reflection. Subclasses drive main,
 * then read what the game got through received and await, which parse the UnityPlayer log tag.
 * login runs initSdk itself, so a test calls one or the other.
 */
package com.dorratro.wmxfk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldano.union.UnionServer;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the device does, from LaunchActivity, with the union server stand-in on
 * 127.0.0.1, and reads what the game receives.
 */
public abstract class GameTestBase {
    protected static final int UNION_PORT = 18765;
    protected UnionServer server;
    protected MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = UnionServer.start(UNION_PORT);
        server.reset();
        // Tests change these (the recharge test sets paid to true), so every test begins from
        // unpaid and logged out.
        YSDKApi.setRechargePaid(false);
        YSDKApi.logout();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents started during setup, so a test's getNextStartedActivity sees only what
        // its own calls start.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Singletons live as long as the test JVM; each test starts with none. */
    @After
    public void forgetSingletons() throws Exception {
        // Each pair is a class name and a static field; setting the field to null makes the next
        // getInstance build fresh state. A renamed class or field makes forName or
        // getDeclaredField throw, which fails every test.
        String[][] statics = {
                {"com.aldano.sdk.AldaNoGameSDK", "instance"},
                {"com.aldano.sdk.p.YYBDefaultSDK", "instance"},
                {"com.aldano.sdk.update.SDKConfigManger", "_INSTANCE"},
                {"com.aldano.sdk.utils.ComponentFactory", "instance"},
                {"com.aldano.sdk.widget.LocalUserBuffer", "instance"},
                {"com.dorratro.wmxfk.MainActivity", "mainActivity"},
                {"com.aldano.sdk.njad.AldaNoGameADSDK", "instance"},
                {"com.aldano.sdk.njad.ProxyADCallbackHandler", "_INSTANCE"},
                {"com.aldano.sdk.model.AldaNoAD", "instance"},
        };
        for (String[] item : statics) {
            Field field = Class.forName(item[0]).getDeclaredField(item[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the game has received this many messages of the method. */
    protected List<String> await(String method, int count) throws Exception {
        // Ten seconds of wall clock. Each pass idles the main looper so posted work runs, then
        // sleeps 10 ms so background work can land. The count covers the whole test, so a count
        // already reached returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> found = received(method);
            if (found.size() >= count) {
                return found;
            }
            Thread.sleep(10);
        }
        // fail throws, so the return below is never reached.
        fail("the game did not receive " + count + " " + method + ": " + received(method));
        return null;
    }

    /** The messages of this method that the game received, oldest first. */
    protected static List<String> received(String method) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // A game message reads receiver, '.', method, ": ", payload. For "R.Init: 100001|init
            // success!" and method "Init", the payload "100001|init success!" is kept. Requiring
            // ": " right after the name stops "Login" from matching a longer method name.
            String prefix = item.msg.substring(item.msg.indexOf('.') + 1);
            if (prefix.startsWith(method + ": ")) {
                found.add(prefix.substring(method.length() + 2));
            }
        }
        return found;
    }

    protected void initSdk() throws Exception {
        main.InitSDK();
        await("Init", 1);
    }

    protected void login() throws Exception {
        initSdk();
        main.Login(false);
        await("Login", 1);
    }
}
