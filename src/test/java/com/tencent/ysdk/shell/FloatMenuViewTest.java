/*
 * Robolectric tests of FloatMenuView, the side menu of tabs. setUp leaves a signed-in user in
 * LoginManager and configures three tabs: two web pages and one native view. Most tests then open
 * the menu with the open helper and check the URL it loads, the selected tab, the layout, the
 * close gestures and the theme. Reports are read back from ShadowLog under ReportManager.TAG,
 * matched by the event id at the start of each message, and polled because they may arrive after
 * the call that causes them. open overwrites the menu field, so tearDown releases only the last
 * menu a test opened.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.web.browser.BrowserController;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuViewTest {
    /**
     * The first tab carries redPoint:1, which answersFromTabs expects to show. The second URL
     * already has a query, so the parameters the menu appends are expected to join with &. The
     * third tab has no URL and asks for a native view.
     */
    private static final String TABS = "[{name:'Gift',url:'https://gift.example/page',uniqId:'u1',tabTag:'t1',redPoint:1},"
            + "{name:'News',url:'https://news.example/list?a=1',uniqId:'u2'},{name:'Shop',nativeView:true,uniqId:'u3'}]";
    private UnityPlayer player;
    private FloatMenuView menu;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new UnityPlayer(activity);
        activity.setContentView(player);
        // What a YSDK sign-in leaves behind.
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.open_id = "OPEN1";
        ret.platform = 1;
        PersonInfo person = new PersonInfo();
        person.openId = "OPEN1";
        person.nickName = "Tester";
        person.pictureMiddle = "";
        LoginManager.getInstance().setLoginRet(ret, person);
        configure(false);
    }

    @After
    public void tearDown() {
        // Some tests never open a menu, so the field can still be null here.
        if (menu != null) {
            menu.release();
        }
    }

    private static void configure(boolean darkMode) throws Exception {
        // darkMode is put after parsing so the boolean argument decides it.
        FloatConfig.getInstance().update(new JSONObject("{tabs:" + TABS + "}").put("darkMode", darkMode));
    }

    /** Does the float window's part: creates the menu on the selected tab and slides it in. */
    private FloatMenuView open(int selected) {
        // The order of calls here is the one every test relies on: attach to the player, select,
        // initialize, load, then slide in.
        menu = new FloatMenuView(player.getContext());
        player.addView(menu);
        menu.setSelectedIndex(selected);
        menu.initializeOnce();
        menu.loadContent();
        menu.animateEntrance(false);
        // Gives posted work and the entrance animation 100 ms of looper time before the caller
        // checks anything.
        idle(100);
        return menu;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task and frame that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(String id) {
        return menu.findViewById(ResourceHelper.id(id));
    }

    private WebView webView() {
        // The view found by id wraps the WebView; getContentView returns the WebView that loads
        // the pages.
        return ((FloatWindowWebView) view("com_tencent_ysdk_icon_web_browser_view")).getContentView();
    }

    private View tab(int i) {
        return ((LinearLayout) view("com_tencent_ysdk_icon_float_view_vertical_Item")).getChildAt(i);
    }

    private Animation slide() {
        // Tests compare the panel's animation by identity to tell whether a new slide has started.
        return view("com_tencent_ysdk_icon_floatwindow").getAnimation();
    }

    /** Reports logged for this event, waiting up to 2 s for at least count of them. */
    private static List<String> reports(String eventId, int count) throws InterruptedException {
        List<String> found = new ArrayList<>();
        // 200 passes of 10 ms give the 2 s limit. Each pass rescans all logs, so found is cleared
        // first. A count of 0 returns after the first scan, which lets a caller check that nothing
        // has arrived yet.
        for (int wait = 0; wait < 200; wait++) {
            found.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportManager.TAG)) {
                // The trailing space keeps one event id from matching a longer id that begins with
                // it.
                if (item.msg.startsWith(eventId + " ")) {
                    found.add(item.msg);
                }
            }
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(10);
        }
        return found;
    }

    private void pageFinished() {
        // Robolectric loads no page, so the test calls the WebViewClient directly with the last
        // loaded URL, as a finished load would.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void opensOnSelectedTabAndReportsExposureWhenPageFinishes() throws Exception {
        open(1);
        // The configured query a=1 is kept and the menu's parameters follow in this order;
        // isPreloadUrl=0 marks a tab opened directly.
        assertEquals("https://news.example/list?a=1&isPreloadUrl=0&uniq_id=u2&tabName=News&version=1.0.0"
                + "&pkgname=com.dorratro.wmxfk&gameScreenDir=1&scene=20180701&YSDKVersion=1.0.0&isDarkMode=0",
                shadowOf(webView()).getLastLoadedUrl());
        assertTrue(tab(1).isSelected());
        assertEquals("Tester", ((TextView) view("com_tencent_ysdk_float_window_nick_name")).getText().toString());
        // No exposure is reported while the page is still loading.
        assertTrue(reports("YSDK_Icon_FLOAT_EXPOSURE", 0).isEmpty());
        pageFinished();
        assertTrue(reports("YSDK_Icon_FLOAT_EXPOSURE", 1).get(0).contains("iconName=News"));
    }

    @Test
    public void clickingTabsLoadsPageOrShowsNativeViewAndReports() throws Exception {
        open(0);
        tab(1).performClick();
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("https://news.example/list?a=1&isPreloadUrl=0&uniq_id=u2"));
        assertTrue(tab(1).isSelected());
        assertFalse(tab(0).isSelected());
        assertTrue(reports("YSDK_Icon_ITEM_ONCLICK", 1).get(0).contains("iconName=News"));
        // Switching tabs reports one duration, for the tab that was left (Gift).
        List<String> durations = reports("YSDK_Icon_FLOAT_TAB_DURATION", 1);
        assertEquals(1, durations.size());
        assertTrue(durations.get(0).contains("iconName=Gift"));

        String newsUrl = shadowOf(webView()).getLastLoadedUrl();
        tab(2).performClick();
        FrameLayout nativeContainer = view("com_tencent_ysdk_icon_native_view_container");
        assertEquals(View.VISIBLE, nativeContainer.getVisibility());
        assertEquals("Shop", ((TextView) nativeContainer.getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, webView().getVisibility());
        // The native tab leaves the WebView hidden and does not load a new page, so the URL stays
        // the news one.
        assertEquals(newsUrl, shadowOf(webView()).getLastLoadedUrl());
        assertTrue(reports("YSDK_Icon_FLOAT_EXPOSURE", 1).get(0).contains("iconName=Shop"));
        // The second duration is for News, the tab left this time.
        assertTrue(reports("YSDK_Icon_FLOAT_TAB_DURATION", 2).get(1).contains("iconName=News"));
    }

    @Test
    public void closeButtonEmptyAreaAndBackKeyCloseOrSlideAway() throws Exception {
        // Frames run only as the clock is idled forward, so the slide can be caught midway.
        ShadowChoreographer.setPaused(true);
        open(0);
        view("com_tencent_ysdk_float_window_close_button").performClick();
        // The close button reports closeType=1 and the empty area closeType=2, and each close also
        // reports how long the current tab was shown.
        assertTrue(reports("YSDK_Icon_FLOAT_CLOSE", 1).get(0).contains("closeType=1"));
        assertTrue(reports("YSDK_Icon_FLOAT_TAB_DURATION", 1).get(0).contains("iconName=Gift"));
        view("com_tencent_ysdk_float_window_empty_area").performClick();
        assertTrue(reports("YSDK_Icon_FLOAT_CLOSE", 2).get(1).contains("closeType=2"));

        Animation entrance = slide();
        // The back key is consumed and starts a slide-away, a new animation object.
        assertTrue(menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        Animation away = slide();
        assertNotSame(entrance, away);
        idle(50);
        // Pressing back again 50 ms into the slide must not start another one: the animation stays
        // the same object.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSame(away, slide());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void portraitPanelSitsAtTheBottomUnderATappableAreaWithEveryTabInFull() throws Exception {
        // The longer name "Daily Gift" checks that tabs are not cut short: each tab's shown width
        // must equal the width it measures with no limit.
        FloatConfig.getInstance().update(new JSONObject("{tabs:" + TABS.replace("'Gift'", "'Daily Gift'") + "}"));
        open(1);
        View panel = view("com_tencent_ysdk_icon_floatwindow");
        // The panel ends at the menu's bottom edge, and the empty area above it has height and
        // ends where the panel begins.
        assertEquals(menu.getHeight(), panel.getBottom());
        assertEquals(panel.getHeight(), view("com_tencent_ysdk_float_window_sidebar_background").getHeight());
        View empty = view("com_tencent_ysdk_float_window_empty_area");
        assertTrue(empty.getHeight() > 0);
        assertEquals(panel.getTop(), empty.getBottom());

        LinearLayout row = view("com_tencent_ysdk_icon_float_view_vertical_Item");
        int rowWidth = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            int shown = tab(i).getWidth();
            tab(i).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(tab(i).getMeasuredWidth(), shown);
            rowWidth += shown;
        }
        assertEquals(3, row.getChildCount());
        // The row is exactly as wide as its three tabs together.
        assertEquals(rowWidth, row.getWidth());

        long t = SystemClock.uptimeMillis();
        // A tap at x 100, halfway down the empty area, must close the menu with closeType=2;
        // idle(0) runs the click the touch posts.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, empty.getHeight() / 2, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, empty.getHeight() / 2, 0));
        idle(0);
        assertTrue(reports("YSDK_Icon_FLOAT_CLOSE", 1).get(0).contains("closeType=2"));
    }

    @Test
    public void onlyFastLeftwardSwipeSlidesAway() {
        open(0);
        // The entrance gets a further 400 ms before the swipes.
        idle(400);
        Rect tabs = new Rect();
        tab(0).getGlobalVisibleRect(tabs);
        Animation entrance = slide();
        // 60 px in 1000 ms is too slow to close the menu, while the same move in 40 ms starts a
        // new slide.
        swipe(tabs.centerX(), tabs.centerY(), 1000);
        assertSame(entrance, slide());
        swipe(tabs.centerX(), tabs.centerY(), 40);
        assertNotSame(entrance, slide());
    }

    /** Moves 60 px to the left in the given time, as the float window hands touches on. */
    private void swipe(int x, int y, long ms) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Math.min(i, 1) puts DOWN at time t and x, and both MOVE and UP at t + ms and x - 60;
            // with ms 40 that gives times t, t+40 and t+40.
            long at = t + ms * Math.min(i, 1);
            menu.onTouch(menu, MotionEvent.obtain(t, at, actions[i], x - 60 * Math.min(i, 1), y, 0));
        }
    }

    @Test
    public void themeIsAppliedOnceUntilRelease() throws Exception {
        configure(true);
        FloatMenuView dark = open(0);
        View sidebar = view("com_tencent_ysdk_icon_sidebar");
        // The dark theme gives the sidebar #202127, the black close icon, and isDarkMode=1 on the
        // URL.
        assertEquals(Color.parseColor("#202127"), ((ColorDrawable) sidebar.getBackground()).getColor());
        assertEquals(ResourceHelper.drawable("com_tencent_ysdk_icon_floating_window_close_ver_black"),
                shadowOf(((ImageView) view("com_tencent_ysdk_floating_window_close")).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("isDarkMode=1"));

        configure(false);
        open(0);
        // While the dark menu is alive, a menu opened with the light config gets no background at
        // all. After dark.release, the next menu gets the light color #F5F6F9.
        assertNull(view("com_tencent_ysdk_icon_sidebar").getBackground());
        dark.release();
        open(0);
        assertEquals(Color.parseColor("#F5F6F9"), ((ColorDrawable) view("com_tencent_ysdk_icon_sidebar").getBackground()).getColor());
    }

    @Test
    public void preloadLoadsTheFirstTabUnlessNoneIsLeft() throws Exception {
        FloatConfig.getInstance().update(new JSONObject("{preload:true,tabs:" + TABS + "}"));
        // This menu is initialized and released before the preload is checked, so the preload
        // below comes from a second initializeOnce after a release.
        menu = new FloatMenuView(player.getContext());
        menu.initializeOnce();
        menu.release();
        menu = new FloatMenuView(player.getContext());
        menu.initializeOnce();
        idle(0);
        // With preload on, initializeOnce alone loads the first tab, marked isPreloadUrl=1.
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("https://gift.example/page?isPreloadUrl=1&uniq_id=u1&tabName=Gift"));
        menu.release();

        FloatConfig.getInstance().update(new JSONObject("{preload:true,tabs:[]}"));
        open(0);
        // With no tabs configured, preloading loads nothing.
        assertNull(shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void selectedIndexOutOfRangeFallsBackToFirstTab() {
        // -1 and 3 both lie outside the three tabs and fall back to tab 0, while 2, the last valid
        // index, is kept.
        for (int selected : new int[] {-1, 3}) {
            open(selected);
            assertTrue(tab(0).isSelected());
            assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("tabName=Gift"));
            menu.release();
        }
        open(2);
        assertTrue(tab(2).isSelected());
    }

    @Test
    public void answersFromTabs() throws Exception {
        menu = new FloatMenuView(player.getContext());
        // Before initialization no tab is known, so every URL gives -1.
        assertEquals(-1, menu.indexOfUrl("https://gift.example/page"));
        open(0);
        assertEquals(1, menu.indexOfUrl("https://news.example/list?a=1"));
        // A match needs the whole configured URL: without its query the news URL is not found.
        assertEquals(-1, menu.indexOfUrl("https://news.example/list"));
        assertEquals("Gift", menu.getCurrentTabInfo().getString("name"));

        View redPoint = ((MenuItemView) tab(0)).redPoint;
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        menu.hideRedPoint();
        assertEquals(View.GONE, redPoint.getVisibility());
        assertFalse(menu.getCurrentTab().hasRedPoint());

        // The Point's y, 700, becomes the spacer's height and the spacer is shown.
        menu.updateSpacerSize(null, new Point(300, 700));
        View spacer = menu.getChildAt(0);
        assertEquals(View.VISIBLE, spacer.getVisibility());
        assertEquals(700, spacer.getLayoutParams().height);
    }

    @Test
    public void pageCloseTypesTwoAndThreePassOthersReportOne() throws Exception {
        open(0);
        // Takes the object the page's JavaScript calls through BrowserController.JS_BRIDGE and
        // closes as the page would.
        BrowserController.Bridge page = (BrowserController.Bridge) shadowOf(webView()).getJavascriptInterface(BrowserController.JS_BRIDGE);
        int[] types = {3, 2, 7};
        for (int i = 0; i < types.length; i++) {
            page.close(types[i]);
            idle(0);
            // Types 3 and 2 are reported as they are; any other type, such as 7, is reported as
            // closeType=1.
            String expected = "closeType=" + (types[i] == 7 ? 1 : types[i]);
            assertTrue(reports("YSDK_Icon_FLOAT_CLOSE", i + 1).get(i).contains(expected));
        }
    }
}
