/*
 * Prints instead of asserting: it opens the menu in the same order of calls as
 * FloatMenuViewTest.open, then prints the current tab and every log line whose tag starts with
 * YSDK.Report or whose message carries a URL. login, main and await come from GameTestBase.
 */
package com.tencent.ysdk.shell;

import android.view.ViewGroup;

import com.dorratro.wmxfk.GameTestBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The float window's part: after a YSDK sign-in, with three tabs configured, it opens the side menu
 * in the Unity activity on the second tab and prints the page it loads and what it reports.
 * Run: mvn -B -q test -Dtest=FloatMenuExample
 */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuExample extends GameTestBase {

    @Test
    public void run() throws Exception {
        login();
        FloatConfig.getInstance().update(new JSONObject("{darkMode:true,tabs:[{name:'Gift',url:'https://gift.example/page',uniqId:'u1'},"
                + "{name:'News',url:'https://news.example/list',uniqId:'u2'},{name:'Shop',nativeView:true,uniqId:'u3'}]}"));
        // The cast expects the UnityPlayer to be the first child of the activity's content view.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        FloatMenuView menu = new FloatMenuView(main);
        player.addView(menu);
        // The selected index is set before initializeOnce and loadContent, the same order the
        // tests use.
        menu.setSelectedIndex(1);
        menu.initializeOnce();
        menu.loadContent();
        menu.animateEntrance(false);
        await("Login", 1);
        System.out.println("menu opens on " + menu.getCurrentTabInfo());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("YSDK.Report") || item.msg.contains("https://")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        // Releases the menu, as the test's tearDown does.
        menu.release();
    }
}
