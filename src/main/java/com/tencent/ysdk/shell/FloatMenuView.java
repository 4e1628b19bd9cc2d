/*
 * Builds and drives the floating menu panel: it inflates a landscape or portrait layout, fills a
 * tab strip from the tabs in FloatConfig, and shows each tab either as a native view or as an H5
 * page through a BrowserController. The intended call order is the constructor, then
 * initializeOnce (theme, background and optional idle-time preload), then loadContent (user info
 * and tabs), and finally release. The fields currentIndex, previousIndex, currentTabName,
 * showStartTime and h5Url carry the shown tab between the click handlers and the reporting
 * methods. A swipe, a touch outside the tabs or the back key slides the icon layout off to the
 * side where the icon was saved. Closing or switching tabs sends click, exposure, duration and
 * close reports.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.UserCache;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.BrowserController;
import com.tencent.ysdk.shell.framework.web.browser.BrowserFactory;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The panel is also its own touch listener. onTouch only watches gestures and returns false, so
 * touch events still reach the views beneath it.
 */
public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {
    // 夜间模式颜色常量（ARGB格式）
    @ColorInt
    private static final int LIGHT_BACKGROUND_COLOR = Color.parseColor("#F5F6F9"); // 浅色模式背景
    @ColorInt
    private static final int DARK_BACKGROUND_COLOR = Color.parseColor("#202127");   // 深色模式背景
    @ColorInt
    private static final int LIGHT_NAME_COLOR = Color.parseColor("#A6000000");     // 浅色模式名称色（65%不透明度黑）
    @ColorInt
    private static final int DARK_NAME_COLOR = Color.parseColor("#A6FFFFFF");       // 深色模式名称色（65%不透明度白）
    /**
     * This flag is static, so every instance shares it. Once any instance runs initializeOnce,
     * later instances skip theming and background loading until release clears the flag.
     */
    private static boolean initialized = false;
    /**
     * Measured in pixels per second, because computeXVelocity asks the tracker for units of 1000
     * ms. A value below -100 means a leftward fling faster than 100 px/s.
     */
    private final float VELOCITY_THRESHOLD = -100;
    public volatile boolean ready = false;
    private FrameLayout nativeViewContainer;
    private FloatWindowWebView webView;
    private RelativeLayout iconLayout;
    private RelativeLayout sidebarBackground;
    private RelativeLayout sidebar;
    /**
     * Refers to the list returned by FloatConfig.getTabs(). It is reassigned by schedulePreload
     * and populateItems and set to null by release. Indexes match itemViews.
     */
    List<FloatMenuItem> menuItems;
    /**
     * Rebuilt on each populateItems call. Entry i is the view for menuItems entry i.
     */
    List<MenuItemView> itemViews;
    private LinearLayout itemContainer;
    /**
     * The x of the latest ACTION_MOVE. A tap with no move keeps the value from an earlier gesture.
     */
    private int touchX;
    private int touchDownX;
    private int touchDownY;
    private VelocityTracker velocityTracker;
    /**
     * Updated only on ACTION_MOVE and then read on ACTION_UP.
     */
    private float xVelocity;
    /**
     * The tab requested for the first display. clampSelectedIndex resets it to 0 when it is out of
     * range.
     */
    private int selectedIndex = 0;
    /**
     * currentIndex is the tab being shown. previousIndex is the tab that was last highlighted, or
     * -1 before any tab is chosen.
     */
    private int currentIndex = 0;
    private int previousIndex = -1;

    private Context context;
    private ImageView bafuImage;
    private RoundCornerImageView messageIcon;
    private TextView nickNameText;
    private boolean landscape;
    private LinearLayout emptyAreaLayout;
    private Button closeButton;
    private ImageView closeImage;
    private BrowserController browserController;
    /**
     * An empty name means no tab is being timed, so reportTabDuration sends nothing.
     */
    private String currentTabName = "";
    private long showStartTime = 0;
    /**
     * The shown tab's URL with its query parameters already added. animateEntrance loads it, so
     * populateItems must set it first.
     */
    private String h5Url = "";
    /**
     * True when the first display opens the tab at index 0. It is sent with duration reports.
     */
    private boolean needShowFirstIcon = false;
    /**
     * Starts as true and is replaced by FloatConfig's value in initializeOnce.
     */
    private boolean darkMode = true;
    /**
     * True while the hide animation runs. It blocks a second hide from touch or the back key.
     */
    private boolean animating;
    /**
     * Set once populateItems highlights a tab. It makes a pending preload idle handler skip its
     * load.
     */
    private boolean tabSelected = false;
    private View spacerView;

    /**
     * initContext must run first because it sets landscape, which inflateLayout uses to choose the
     * layout. setupLayout then needs the views that inflation found.
     */
    public FloatMenuView(Context context) {
        super(context);
        initContext(context);
        inflateLayout(context);
        setupClickListeners();
        setupLayout(SdkContext.getInstance().getActivity(), landscape);
    }

    /**
     * For example, a selectedIndex of 5 with 3 tabs, or of -1, becomes 0. menuItems must be
     * non-null here.
     */
    private void clampSelectedIndex() {
        if (selectedIndex < 0 || selectedIndex >= menuItems.size()) {
            selectedIndex = 0;
        }
    }

    /**
     * Applies only in portrait. The web view height becomes 70% of the screen height minus the
     * sidebar height; for example, a 2000 px screen and a 300 px sidebar give 1100 px. When the
     * result is not positive, the height from the layout is kept.
     */
    private void setupLayout(Activity activity, boolean landscape) {
        if (!landscape) {
            int height = (int) (DisplayUtils.getScreenHeight(activity) * 0.7) - sidebar.getLayoutParams().height;
            if (height > 0) {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = height;
                webView.setLayoutParams(params);
            }
            if (null != webView) {
                webView.resume();
            }
            closeButton = findViewById(ResourceHelper.id("com_tencent_ysdk_float_window_close_button"));
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dims the close button while the menu closes. closeMenu restores full
                    // opacity.
                    closeButton.setAlpha(0.6f);
                    closeMenu("1");

                }
            });
        }
    }

    /**
     * Any orientation other than portrait counts as landscape here.
     */
    private void initContext(Context context) {
        this.context = context;
        landscape = isLandscape(SdkContext.getInstance().getActivity());
        SdkContext.getInstance().refreshConfig();
    }

    /**
     * Auto-load is switched off, so pages load only through loadH5Url. This runs from
     * inflateLayout and again from each populateItems, and each run replaces the controller and
     * its listener.
     */
    private void initBrowser(FloatWindowWebView browserView) {
        browserController = BrowserFactory.create(1, browserView);
        browserController.setAutoLoad(false);
        browserController.setMode(BrowserController.BrowserMode.FLOAT_MENU);
        browserController.setListener(new BrowserController.BrowserListener() {

            @Override
            public void onPageStart() {

            }

            @Override
            public void onPageFinish() {
                ViewParent parent = getParent();
                Logger.d("YSDK.FloatMenuView", "onPageFinish " + (parent == null));
                // Sends an exposure report each time a page finishes, for the tab at currentIndex.
                reportExposure();
            }

            @Override
            public void onClose(int closeType) {
                // Browser close codes 3 and 2 keep their own report type. Every other code is
                // reported as "1", the same as the close button.
                String type = "1";
                if (closeType == 3) {
                    type = "3";
                } else if (closeType == 2) {
                    type = "2";
                }
                closeMenu(type);
            }
        });
    }

    /**
     * The view passed in is the newly chosen tab's view, and previousIndex looks up the old one.
     * Both indexes must be valid in menuItems. Clicking the tab that is already chosen changes
     * nothing.
     */
    private void updateItemSelection(final MenuItemView item, int currentIndex, int previousIndex) {
        if (currentIndex != previousIndex && menuItems != null && itemViews != null) {
            menuItems.get(currentIndex).bindView(item, true, darkMode);
            if (previousIndex >= 0) {
                final MenuItemView itemView = itemViews.get(previousIndex);
                menuItems.get(previousIndex).bindView(itemView, false, darkMode);
            }
        }
    }

    /**
     * Close types are "1" for the close button or image, "2" for the empty area, and the mapped
     * codes from the browser. Preload is stopped and started again. The tab duration is reported
     * and cleared before the close event, so a closed panel no longer has a timed tab.
     */
    private void closeMenu(String type) {
        // 停止资源预加载+重新开启
        PreloadManager.getInstance().stopPreload();
        PreloadManager.getInstance().startPreload(null);
        if(null != closeButton){
            closeButton.setAlpha(1);
        }
        resetTabTiming();
        //上报
        reportCloseEvent(type);
    }

    /**
     * The loadH5 argument receives the clicked tab's full URL string. The position is the tab's
     * 0-based index. Each click gets a new random 32-character trace id.
     */
    private void reportIconClick(String loadH5, final FloatMenuItem item, int position) {
        ReportManager.ReportBuilder builder = new ReportManager.ReportBuilder();
        builder.setEventId("YSDK_Icon_ITEM_ONCLICK");
        builder.setEventType(0);
        builder.setEventName("click");
        HashMap<String, String> param = new HashMap<>();
        param.put("iconName", item.getName());
        WeakReference<TabInfo> tabInfoRef = item.getTabInfoRef();
        if (tabInfoRef != null) {
            TabInfo tabInfo = tabInfoRef.get();
            if (tabInfo != null) {
                param.put("tab_tag", tabInfo.getTag());
            }
        }
        param.put("loadH5", String.valueOf(loadH5));
        param.put("tab_source", String.valueOf(item.getSource())); // tab来源
        param.put("redpoint_status", item.hasRedPoint() ? "1" : "0"); // 红点状态
        builder.setParams(param);
        builder.setSource(ReportSource.FloatWindow);
        // ytag位置
        builder.setPosition(String.valueOf(position));
        // traceId：通过UUID生成长度为32随机字符串
        builder.setTraceId(UUID.randomUUID().toString().replace("-", ""));
        builder.setAction(ReportAction.Click);
        builder.setCategory("floatTab");
        ReportManager.report(builder);

    }

    private void hideWithAnimation(final boolean preloadAfterAnim) {
        // 判断在屏幕左侧还是右侧
        boolean inLeft = FloatPositionStore.getSavedX(LoginManager.getInstance().getLoginRet().open_id) < DisplayUtils.getScreenWidth(context) / 2;
        //禁止点击
        for (int j = 0; j < (itemContainer).getChildCount(); j++) {
            itemContainer.getChildAt(j).setClickable(false);
        }
        // snap to nearest edge
        float destEdge = inLeft ? -1.0f : 1.0f;
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, destEdge, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        transAnim.setDuration(400);
        transAnim.setRepeatCount(0);
        transAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            public void onAnimationEnd(Animation animation) {
                // 停止资源预加载
                PreloadManager.getInstance().stopPreload();
                animating = false;
                if (preloadAfterAnim) {
                    // 重新开启预加载
                    PreloadManager.getInstance().startPreload(null);
                }
            }

        });
        iconLayout.startAnimation(transAnim);
    }

    /**
     * A cached native view is reused when the item's weak reference still holds one. Otherwise one
     * is created through NativeViewFactory and cached on the item. The return value is true only
     * when a native view is placed in the container. Page state 4 is set in that case and 0
     * otherwise.
     */
    private boolean showNativeView(FloatMenuItem item) {
        View viewToShow = null;
        if (item.isNativeView()) {
            NativeViewHolder viewHolder = null;
            WeakReference<NativeViewHolder> nativeViewRef = item.getNativeViewRef();
            if (nativeViewRef != null) {
                viewHolder = nativeViewRef.get();
                if (viewHolder != null) {
                    viewHolder.setShown(true);
                    viewToShow = viewHolder.getView();
                }
            }

            if (viewToShow == null) {
                viewHolder = NativeViewFactory.create(item, item.getLoadMode(), getContext());
                if (viewHolder != null) {
                    viewToShow = viewHolder.getView();
                    viewHolder.setShown(true);
                    item.setNativeView(viewHolder);
                }
            }
        }
        boolean nativeViewShown = false;
        if (viewToShow == null) {
            // INVISIBLE rather than GONE, so the container keeps its space in the layout while the
            // web view shows.
            nativeViewContainer.setVisibility(INVISIBLE);
            nativeViewContainer.removeAllViews();
        } else {
            nativeViewContainer.removeAllViews();
            nativeViewContainer.setVisibility(VISIBLE);
            nativeViewContainer.addView(viewToShow);
            nativeViewShown = true;
        }
        if (browserController != null) {
            browserController.setPageState(nativeViewShown ? 4 : 0);
        }
        return nativeViewShown;
    }

    /**
     * The close image and web view must be found before configCloseView and initBrowser use them.
     */
    private void inflateLayout(Context context) {
        if (landscape) {
            LayoutInflater.from(context).inflate(ResourceHelper.layout("com_tencent_ysdk_icon_float_menu_view_landscape_v2"), this);
        } else {
            LayoutInflater.from(context).inflate(ResourceHelper.layout("com_tencent_ysdk_icon_float_menu_view_portrait_v2"), this);
        }
        // Initialize views
        iconLayout = findViewById(ResourceHelper.id("com_tencent_ysdk_icon_floatwindow"));
        messageIcon = findViewById(ResourceHelper.id("com_tencent_ysdk_icon_xiaoxi_icon"));
        nickNameText = findViewById(ResourceHelper.id("com_tencent_ysdk_float_window_nick_name"));
        sidebar = findViewById(ResourceHelper.id("com_tencent_ysdk_icon_sidebar"));
        sidebarBackground = findViewById(ResourceHelper.id("com_tencent_ysdk_float_window_sidebar_background"));
        nativeViewContainer = findViewById(ResourceHelper.id("com_tencent_ysdk_icon_native_view_container"));
        webView = findViewById(ResourceHelper.id("com_tencent_ysdk_icon_web_browser_view"));
        closeImage = findViewById(ResourceHelper.id("com_tencent_ysdk_floating_window_close"));
        configCloseView();
        initBrowser(webView);
        bafuImage = findViewById(ResourceHelper.id("com_tencent_ysdk_float_window_bafu_image"));
        emptyAreaLayout = findViewById(ResourceHelper.id("com_tencent_ysdk_float_window_empty_area"));

        // 创建一个空的View作为占位符
        spacerView = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT
        );
        spacerView.setLayoutParams(params);
        spacerView.setVisibility(GONE);
        // 将spacerView插入到最前面
        this.addView(spacerView, 0);
    }

    /**
     * One flag switches the sidebar, spacer and H5 content background, the sidebar background
     * drawable and the nickname text color between the light and dark values.
     */
    private void applyTheme(boolean nightMode) {
        // 背景色
        sidebar.setBackgroundColor(nightMode ? DARK_BACKGROUND_COLOR : LIGHT_BACKGROUND_COLOR);
        spacerView.setBackgroundColor(nightMode ? DARK_BACKGROUND_COLOR : LIGHT_BACKGROUND_COLOR);
        // 背景切换

        sidebarBackground.setBackgroundResource(
                nightMode ?
                        ResourceHelper.drawable("com_tencent_ysdk_float_window_background_gradient_black") :
                        ResourceHelper.drawable("com_tencent_ysdk_floating_window_menu_bg")
        );

        // 文字颜色
        nickNameText.setTextColor(nightMode ? DARK_NAME_COLOR : LIGHT_NAME_COLOR);
        // H5背景色
        webView.getContentView().setBackgroundColor(nightMode ? DARK_BACKGROUND_COLOR : LIGHT_BACKGROUND_COLOR);
    }

    /**
     * The icon follows FloatConfig's dark-mode setting directly, not the darkMode field, because
     * this runs during inflation before initializeOnce reads the config.
     */
    private void configCloseView() {
        if (landscape) {
            configLandscapeCloseView();
        } else {
            configPortraitCloseView();
        }
    }

    /**
     * If the drawable lookup or setImageResource throws, the error is logged and the close image
     * keeps whatever it showed before.
     */
    private void configLandscapeCloseView() {
        try {
            int closePicId = ResourceHelper.drawable("com_tencent_ysdk_icon_floating_window_close_hori_white");
            if (FloatConfig.getInstance().isDarkMode()) {
                closePicId = ResourceHelper.drawable("com_tencent_ysdk_icon_floating_window_close_hori_black");
            }
            closeImage.setImageResource(closePicId);
        } catch (Exception e) {
            Logger.e("YSDK.FloatMenuView", "configLandscapeFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    /**
     * The tab is looked up in FloatConfig's current list by currentIndex. When the index is out of
     * range, only closeType is sent. The report itself runs on the TaskExecutor rather than the
     * calling thread.
     */
    private void reportCloseEvent(String closeType) {

        ReportManager.ReportBuilder builder = new ReportManager.ReportBuilder();
        builder.setEventId("YSDK_Icon_FLOAT_CLOSE");
        builder.setEventType(0);
        builder.setEventName("closeFloatWindow");
        // v2上报参数
        builder.setSource(ReportSource.FloatWindow);
        builder.setPosition("1");
        builder.setAction(ReportAction.Click);
        builder.setCategory("floatWindow");
        // 展示项
        List<FloatMenuItem> tabs = FloatConfig.getInstance().getTabs();
        HashMap<String, String> params = new HashMap<>();
        if (tabs != null && tabs.size() > currentIndex) {
            FloatMenuItem tabItem = tabs.get(currentIndex);
            WeakReference<TabInfo> infoRef = tabItem.getTabInfoRef();
            if (infoRef != null) {
                TabInfo tabInfo = infoRef.get();
                if (tabInfo != null) {
                    params.put("tab_tag", tabInfo.getTag());
                }
            }
            params.put("iconName", tabItem.getName());
            params.put("tab_source", String.valueOf(tabItem.getSource()));
        }
        params.put("closeType", closeType);
        builder.setParams(params);
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                ReportManager.report(builder);
            }
        });

    }

    private void configPortraitCloseView() {
        try {
            int closePicId = ResourceHelper.drawable("com_tencent_ysdk_icon_floating_window_close_ver_white");
            if (FloatConfig.getInstance().isDarkMode()) {
                closePicId = ResourceHelper.drawable("com_tencent_ysdk_icon_floating_window_close_ver_black");
            }
            closeImage.setImageResource(closePicId);
        } catch (Exception e) {
            Logger.e("YSDK.FloatMenuView", "configPortraitFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    /**
     * Velocity is in pixels per second. For example, -50 px over 100 ms gives -500.
     */
    private int computeXVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    /**
     * Clicking the head icon only sends a report. The close image may be missing from a layout, so
     * its listener is set only when it was found.
     */
    private void setupClickListeners() {
        messageIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                //上报埋点
                ReportManager.report("YSDK_Icon_HEAD_ONCLICK", 0, "head icon click", null, ReportAction.Click, "floatHead");
            }
        });

        emptyAreaLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                closeMenu("2");
            }
        });
        if (closeImage != null)
            closeImage.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    closeMenu("1");
                }
            });

    }

    /**
     * 加载背景图片
     */
    private void loadBackground() {
        try {
            //设置八福小人底图
            String bafuUrl = FloatConfig.getInstance().getBafuUrl();
            DisplayUtils.loadImage(bafuImage, bafuUrl);
            String backgroundUrl = FloatConfig.getInstance().getBackgroundUrl();
            String backgroundColor = FloatConfig.getInstance().getBackgroundColor();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.loadBitmap(backgroundUrl, new DisplayUtils.ImageCallback() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onSuccess(final Bitmap bitmap) {
                                sidebarBackground.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable drawable = new BitmapDrawable(SdkContext.getInstance().getApplication().getResources(), bitmap);
                                        sidebarBackground.setBackgroundDrawable(drawable);
                                    }
                                });
                            }
                        });
                    }
                });
            } else if (!TextUtils.isEmpty(backgroundColor)) {
                sidebarBackground.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (Exception e) {
            ErrorReporter.report(null, e);
        }
    }

    /**
     * 使用IdleHandler在主线程空闲时执行预加载
     */
    private void schedulePreload() {
        // Preloads the first tab's page when the main thread is next idle. It is skipped if a tab
        // has been selected by then, if there is no tab (none configured, or released by then),
        // and also when the first tab is a native view in "accelerate" mode. isPreloadUrl=1 tells
        // this load apart from a shown load, which uses 0.
        menuItems = FloatConfig.getInstance().getTabs();
        // With no tab list, no idle handler is registered.
        if (menuItems == null)
            return;
        final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 预加载完成监听:如果tab已经打开,就不调用预加载h5逻辑
                if (tabSelected || menuItems == null || menuItems.isEmpty()) {
                    return false;
                }
                FloatMenuItem item = menuItems.get(0);
                if (item != null) {
                    boolean isNativeView = item.isNativeView();
                    String loadMode = item.getLoadMode();
                    if (!isNativeView || !"accelerate".equals(loadMode)) {
                        // The preload asks for the first tab's URL with isPreloadUrl=1 plus the
                        // tab's unique id and its encoded name. loadH5Url then adds the shared
                        // parameters.
                        String preloadH5Url = UrlUtils.appendParams(item.getUrl(), "isPreloadUrl=1" + "&" + "uniq_id=" + item.getUniqId() + "&" + "tabName=" + UrlUtils.encode(item.getName()));
                        loadH5Url(preloadH5Url);
                    }
                }
                return false; // 只执行一次
            }
        };

        // The handler is added to the queue of the calling thread's looper, so this must run on a
        // thread that has one.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    /**
     * The tracker is obtained lazily on the first event after each release, so each gesture starts
     * with fresh samples.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * It must follow a trackVelocity call in the same gesture. onTouch calls it on every
     * ACTION_UP.
     */
    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Parameters are attached only when currentIndex is within FloatConfig's tab list. Otherwise
     * the report is sent without them. It is sent from the calling thread.
     */
    private void reportExposure() {
        ReportManager.ReportBuilder builder = new ReportManager.ReportBuilder();
        builder.setEventId("YSDK_Icon_FLOAT_EXPOSURE");
        builder.setEventType(0);
        builder.setEventName("exposureFloatWindow");
        builder.setSource(ReportSource.FloatWindow);
        builder.setPosition("1");
        builder.setAction(ReportAction.Show);
        builder.setCategory("floatWindow");
        // 展示项
        List<FloatMenuItem> tabs = FloatConfig.getInstance().getTabs();
        if (tabs != null && tabs.size() > currentIndex) {
            FloatMenuItem tabItem = tabs.get(currentIndex);
            HashMap<String, String> params = new HashMap<>();
            builder.setParams(params);
            params.put("iconName", tabItem.getName());
            WeakReference<TabInfo> infoRef = tabItem.getTabInfoRef();
            if (infoRef != null) {
                TabInfo tabInfo = infoRef.get();
                if (tabInfo != null) {
                    params.put("tab_tag", tabInfo.getTag());
                }
            }
            params.put("tab_source", String.valueOf(tabItem.getSource()));
            params.put("redpoint_status", tabItem.hasRedPoint() ? "1" : "0");
        }
        ReportManager.report(builder);
    }

    /**
     * Duration is the current time minus showStartTime. For example, a start at 10000 ms and a
     * report at 25500 ms sends "15500". tab_tag and firstIconName come from the first tab, while
     * iconName and loadH5 describe the timed tab.
     */
    private void reportTabDuration() {
        if (!TextUtils.isEmpty(currentTabName)) {
            HashMap<String, String> data = new HashMap<>();
            data.put("iconName", currentTabName);
            WeakReference<TabInfo> infoRef = null;
            if (menuItems != null && menuItems.size() > 0) {
                infoRef = menuItems.get(0).getTabInfoRef();
            }
            if (infoRef != null) {
                TabInfo tabInfo = infoRef.get();
                if (tabInfo != null) {
                    data.put("tab_tag", tabInfo.getTag());
                }
            }
            data.put("showDuration", String.valueOf(System.currentTimeMillis() - showStartTime));
            data.put("firstIconName", menuItems != null && menuItems.size() > 0 ? menuItems.get(0).getName() : "");
            data.put("needShowFirstIcon", String.valueOf(needShowFirstIcon));
            data.put("loadH5", h5Url);
            ReportManager.report("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", data);
        }
    }

    /**
     * When the cache holds a value for the logged-in open_id, the avatar and nickname come from
     * the cache. Otherwise a relation query runs and UserInfoListener fills the views when the
     * reply arrives.
     */
    private void loadUserInfo() {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        String imgPort = UserCache.getInstance().getUser(ret.open_id);
        if (StringUtils.isEmpty(imgPort)) {
            LoginManager.getInstance().queryRelation(ePlatform.getEnum(ret.platform), new UserInfoListener());
        } else {
            UserCache.getInstance().loadAvatar(messageIcon);
            nickNameText.setText(UserCache.getInstance().getNickName());
        }
    }


    /**
     * Only a successful reply (ret 0) with info_type 1 is used. The first person is saved to
     * UserCache and shown. Any failure while reading it, such as an empty person list, is caught
     * and printed.
     */
    private class UserInfoListener implements UserRelationListener {

        public void OnRelationNotify(UserRelationRet ret) {
            if (ret.ret == 0 && 1 == ret.info_type) {
                try {
                    PersonInfo personInfo = ret.persons.firstElement();
                    UserCache.getInstance().saveUser(personInfo.openId, personInfo.nickName, personInfo.pictureMiddle);
                    UserCache.getInstance().loadAvatar(messageIcon);
                    nickNameText.setText(personInfo.nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.i("query user info is bad");
            }

        }

    }

    /**
     * This takes effect at the next populateItems call, where an out-of-range value falls back to
     * 0.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * In landscape only the spacer width is set, to the window width. In portrait only its height
     * is set, to the window height. Any other orientation leaves the spacer as it was.
     */
    public void updateSpacerSize(WindowManager.LayoutParams windowParams, Point windowSize) {
        // 判断是横屏还是竖屏
        int orientation = OrientationUtils.getOrientation(getContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏，宽度使用窗口的宽度
            spacerView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams spacerParams = spacerView.getLayoutParams();
            spacerParams.width = windowSize.x;
            spacerView.setLayoutParams(spacerParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏，高度使用窗口的高度
            spacerView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams spacerParams = spacerView.getLayoutParams();
            spacerParams.height = windowSize.y;
            spacerView.setLayoutParams(spacerParams);
        }
    }

    /**
     * Changes the data on the current tab's item only. Nothing here rebinds its view.
     */
    public void updateIconData(String[] iconData) {
        FloatMenuItem item = menuItems.get(currentIndex);
        item.setIconData(iconData);
    }

    /**
     * On ACTION_UP the panel hides when the finger moved more than 10 px left faster than the
     * threshold, or when the down point is not inside the tab container's global visible rect. For
     * example, down at 400, last move at 380 and a velocity of -300 give 20 > 10 and -300 < -100,
     * so the panel hides.
     */
    public boolean onTouch(View v, MotionEvent event) {
        Rect emptyAreaRect = new Rect();
        itemContainer.getGlobalVisibleRect(emptyAreaRect);
        int action = event.getAction();
        trackVelocity(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                touchX = (int) event.getX();
                xVelocity = computeXVelocity();
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (!animating) {
                    // 如果滑动距离大于10且速度超过阈值
                    if ((Math.abs(touchX - touchDownX) > 10 && xVelocity < VELOCITY_THRESHOLD) || !emptyAreaRect.contains(touchDownX, touchDownY)) {
                        hideWithAnimation(true);
                    }
                }
                releaseVelocityTracker();
            }
            break;
        }
        return false;
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape.
     */
    public boolean isLandscape(Activity activity) {
        return OrientationUtils.getOrientation(activity) != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Compares url with each tab's raw URL and returns the first equal index, or -1. The argument
     * must not be null.
     */
    public int indexOfUrl(String url) {
        if (menuItems != null && menuItems.size() > 0) {
            for (int i = 0; i < menuItems.size(); i++) {
                if (url.equals(menuItems.get(i).getUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Hides the current tab's red dot and sets its item's state to 0, so later rebinding does not
     * show it again.
     */
    public void hideRedPoint() {
        if (itemViews != null && itemViews.get(currentIndex) != null) {
            MenuItemView itemView = itemViews.get(currentIndex);
            itemView.redPoint.setVisibility(GONE);
            menuItems.get(currentIndex).setRedPointState(0);
        }
    }

    /**
     * Adds the shared parameters to any URL before loading it; with darkMode true, for example,
     * isDarkMode=1 is added. It returns null without loading when the URL is empty or the
     * controller has been released.
     */
    public BrowserController loadH5Url(String jumpUrl) {
        if (!StringUtils.isEmpty(jumpUrl) && null != browserController) {
            jumpUrl = UrlUtils.appendParams(jumpUrl, "version" + "=" + VersionManager.getInstance().getVersion() + "&" + "pkgname" + "=" + SdkContext.getInstance().getApplication().getPackageName() + "&" + "gameScreenDir" + "=" + SdkContext.getInstance().getGameConfig().getScreenDir() + "&" + "scene" + "=" + "20180701" + "&" + "YSDKVersion" + "=" + SdkContext.getInstance().getYSDKVersion() + "&" + "isDarkMode" + "=" + (darkMode ? "1" : "0"));
            Logger.d("YSDK.FloatMenuView", "loadUrlInH5Async" + jumpUrl);
            browserController.loadUrl(jumpUrl);
            return browserController;
        }
        Logger.e("YSDK.FloatMenuView", "jumpUrl is null");
        return null;
    }

    /**
     * Only later loads carry the new isDarkMode value. The colors set by applyTheme stay as they
     * are.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        browserController.setNightMode(darkMode);
    }

    /**
     * Horizontal mode slides in from one width to the left; vertical mode slides up from one
     * height below. The H5 page for h5Url starts loading as the 300 ms slide begins, so
     * loadContent must have run first.
     */
    public void animateEntrance(boolean horizontal) {
        final Animation.AnimationListener translateEnterListener = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                loadH5Url(h5Url);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        };
        TranslateAnimation translateAnim;
        if (horizontal) {
            // 水平移动动画
            translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            // 垂直移动动画
            translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        }
        translateAnim.setDuration(300);
        translateAnim.setRepeatCount(0);
        translateAnim.setAnimationListener(translateEnterListener);

        iconLayout.startAnimation(translateAnim);
    }

    /**
     * Only the back key's ACTION_UP is consumed, even when a hide is already running. Its
     * ACTION_DOWN and all other keys go to the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!animating) {
                hideWithAnimation(true);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * currentIndex must be within menuItems, because it is not checked against the list size.
     */
    public FloatMenuItem getCurrentTab() {
        if (menuItems != null && menuItems.get(currentIndex) != null) {
            return menuItems.get(currentIndex);
        }
        return null;
    }

    /**
     * Returns an empty JSONObject when there is no list or no item at currentIndex.
     */
    public JSONObject getCurrentTabInfo() {
        if (menuItems != null && menuItems.get(currentIndex) != null) {
            return menuItems.get(currentIndex).getExtraJson();
        }
        return new JSONObject();
    }

    /**
     * 停留时长上报
     */
    public void resetTabTiming() {
        reportTabDuration();
        currentTabName = "";
        showStartTime = 0;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (browserController != null) {
            browserController.setListener(null);
            browserController = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        initialized = false;
        tabSelected = false;
        menuItems = null;
    }

    /**
     * 初始化,仅初始化一次
     */
    public void initializeOnce() {
        if (!initialized) {
            darkMode = FloatConfig.getInstance().isDarkMode();
            applyTheme(darkMode);
            loadBackground();
            if (FloatConfig.getInstance().isPreloadEnabled()) {
                // 启动预加载功能
                schedulePreload();
            }
            initialized = true;
        }
    }

    /**
     * 初始化icon和web页面
     */
    public void loadContent() {
        loadUserInfo();
        populateItems();
    }

    /**
     * 创建tab
     */
    private void populateItems() {
        itemContainer = findViewById(ResourceHelper.id("com_tencent_ysdk_icon_float_view_vertical_Item"));
        itemContainer.removeAllViews();
        // 创建选项卡
        menuItems = FloatConfig.getInstance().getTabs();
        itemViews = new ArrayList<>();
        initBrowser(webView);
        if (menuItems != null) {

            clampSelectedIndex();
            needShowFirstIcon = (selectedIndex == 0);
            for (int i = 0; i < menuItems.size(); i++) {
                final FloatMenuItem menuItem = menuItems.get(i);
                String name = menuItem.getName();

                final MenuItemView view = new MenuItemView(context, landscape);
                TabInfo tabInfo = TabInfoFactory.create(menuItem);
                if (tabInfo != null) {
                    view.setTabInfo(tabInfo);
                    menuItem.setTabInfo(tabInfo);
                }
                itemViews.add(view);
                view.nameText.setText(name);
                view.redPoint.setVisibility(menuItem.getRedPointVisibility());
                if (i == selectedIndex) {
                    // Setting this before any page loads stops the idle preload from replacing the
                    // chosen tab's page.
                    tabSelected = true;
                    currentIndex = i;
                    previousIndex = currentIndex;
                    menuItem.bindView(view, true, darkMode);
                    menuItem.setActive(false);
                    TabStatistics.reportTabShow(menuItem.getCategory(), menuItem.getReportTag());
                    // 从内存读取，跟预加载逻辑互斥
                    String urlShow = menuItem.getUrl();
                    if (!TextUtils.isEmpty(urlShow)) {
                        urlShow = urlShow.trim();
                    }
                    // For example, a tab named "Gift" with uniqId "u1" gets
                    // isPreloadUrl=0&uniq_id=u1&tabName= plus the encoded "Gift". The 0 marks a
                    // shown load, apart from a preload.
                    urlShow = UrlUtils.appendParams(urlShow, "isPreloadUrl=0" + "&" + "uniq_id=" + menuItem.getUniqId() + "&" + "tabName=" + UrlUtils.encode(menuItem.getName()));
                    h5Url = urlShow;
                    currentTabName = menuItem.getName();
                    showStartTime = System.currentTimeMillis();
                    showNativeView(menuItem);
                } else {
                    menuItem.bindView(view, false, darkMode);
                }
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Logger.d("YSDK.FloatMenuView", "menuItem click");
                        // currentIndex is set first, updateItemSelection then unhighlights the old
                        // tab using previousIndex, and only after that does previousIndex move to
                        // this tab.
                        currentIndex = index;
                        updateItemSelection(view, currentIndex, previousIndex);
                        previousIndex = index;
                        menuItem.setActive(false);
                        TabStatistics.reportTabShow(menuItem.getCategory(), menuItem.getReportTag());
                        // 从内存读取，跟预加载逻辑互斥
                        String urlClick = menuItem.getUrl();
                        if (!TextUtils.isEmpty(urlClick)) {
                            urlClick = urlClick.trim();
                        }
                        urlClick = UrlUtils.appendParams(urlClick, "isPreloadUrl=0" + "&" + "uniq_id=" + menuItem.getUniqId() + "&" + "tabName=" + UrlUtils.encode(menuItem.getName()));
                        // 保证iconName不变时不重复上报
                        // Reported before h5Url turns to the clicked tab, so loadH5 is the left tab's page.
                        if (!currentTabName.equals(menuItem.getName())) {
                            reportTabDuration();
                            currentTabName = menuItem.getName();
                            showStartTime = System.currentTimeMillis();
                        }
                        h5Url = urlClick;
                        // The H5 page loads only when no native view could be shown. A native tab
                        // gets its exposure report here instead of from onPageFinish.
                        final boolean loadH5 = !showNativeView(menuItem);
                        if (loadH5) {
                            loadH5Url(h5Url);
                        } else {
                            reportExposure();
                        }
                        reportIconClick(h5Url, menuItem, index);
                    }
                });
                // Inserting at i keeps the strip in the same order as menuItems and itemViews.
                itemContainer.addView(view, i);
            }
        }
    }
}
