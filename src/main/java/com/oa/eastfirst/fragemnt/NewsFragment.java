/*
 * Shows one news channel as a pull-to-refresh list. When it is the home tab (index 0 titled
 * R.string.tab_toutiao), it also hosts a header of websites, rotating ads and app tabs above the
 * list, inside a nested homePager. onLoad fetches a batch through NewsDataLoader into topNewsList,
 * and refreshListView and onNewsLoaded merge it through pendingNews into newsList, which
 * NewsListAdapter renders and extends through loadMore as the user nears the end. For the home
 * tab, configuration XML from MainActivity flows through onWebsiteXml and onAppSortXml, and
 * appendLoadStatus marks the header ready only after both have arrived. handleTouch,
 * animateTopDown, animateTopUp, restoreTopState and resetTopPosition move the list between a
 * header-revealed position (homeY) and a list position (titleBarHeight), and the static animating
 * flag keeps these transitions from overlapping.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.miraria.mobiletool.StringUtil;
import com.oa.eastfirst.AppDetailView;
import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.data.NewsDataLoader;
import com.oa.eastfirst.data.TypeUrlProvider;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.domain.AppInfo;
import com.oa.eastfirst.domain.AppSortInfo;
import com.oa.eastfirst.domain.DirectSeedingInfo;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.entity.AdItem;
import com.oa.eastfirst.entity.RuleItem;
import com.oa.eastfirst.news.BaiduAdManager;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.ui.widget.AnimationView;
import com.oa.eastfirst.ui.widget.CustomListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayer;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayerStandard;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.view.AdPagerManager;
import com.oa.eastfirst.view.NoFlowDownloadManager;
import com.oa.eastfirst.view.PullToRefreshView;
import com.oa.eastfirst.view.QuickNavigationView;
import com.oa.eastfirst.view.ScrollWebView;
import com.oa.eastfirst.view.TopHeaderView;
import com.oa.eastfirst.view.WebViewPanel;
import com.oa.eastfirst.view.WebsiteGridHolder;
import com.oa.eastfirst.view.nav.WebNavigator;
import com.cyralin.framework.util.TimeFormatUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    /**
     * Shared by every instance. handleTouch resets it to 0 on each ACTION_DOWN, and drag moves and
     * releases are only handled while it is 0 or less.
     */
    public static int listScrollTop;
    /**
     * Static, so it is shared by every instance. animateTopUp and animateTopDown set it before
     * their animators start, and finishTopTransition or resetTopPosition clear it. While it is
     * true, handleTouch, goBack, goForward, onTabReselected's paging and both animate methods do
     * nothing, so two header transitions cannot run at once.
     */
    public static boolean animating;

    // load-more states of a list, kept by its adapter (NewsListAdapter.currentLoadState)
    static int stateNormal = 0;
    /**
     * These values are only compared for equality. Each list's adapter keeps its own load-more
     * state, so one list at its end does not stop the others.
     */
    static int stateError = -1;
    static int stateNoMore = 2;

    /**
     * Set on a move in handleTouch once the total vertical travel since ACTION_DOWN passes 20 px
     * and exceeds the horizontal offset. Until then, moves do not shift the list and a release
     * does not snap it. It is cleared on each ACTION_DOWN.
     */
    public static boolean dragged = false;

    AppDetailView appDetailView;
    NewsPageController pageController;
    private ArrayList<DirectSeedingInfo> videoList;
    PullToRefreshView refreshView;
    NewsListAdapter adapter;
    NewsDataLoader dataLoader;
    TypeUrlProvider urlProvider;
    private String titleName;
    QuickNavigationView quickNav;
    /**
     * Position of this tab, from the "index" argument. A value of 0 together with the
     * R.string.tab_toutiao title makes this the home tab (see isHome). Any other value makes
     * onViewCreated add title-bar padding.
     */
    private int index;
    List<AdItem> downloadAds;
    private View refreshContainer;
    LinearLayout websiteLayout;
    /**
     * Latest value passed to setUserVisibleHint. onSuccessedView gives the list its entry
     * animation only when this is true.
     */
    boolean visibleToUser;
    private WebViewPanel webViewPanel;
    WebNavigator webNavigator;
    AdPagerManager adPagerManager;
    private NoFlowDownloadManager noFlowManager;
    /**
     * AutoOpenUrl text from the last parsed config. checkSpecialVersion copies it to
     * MainActivity.sAddressForOtherApp when it handles the special-version flag for the first
     * time.
     */
    String autoOpenUrl;
    private LayoutInflater inflater;
    private View headerSpacer;
    /**
     * One-shot flag consumed by onLoad: when set, onLoad shows cachedTopNews instead of fetching,
     * then clears the flag.
     */
    boolean useCachedTopNews;
    /**
     * Read through isLoading and written through the synchronized setLoading. onRefresh and
     * reloadNews do nothing while it is true, and onLoad holds it true while it fetches.
     */
    private boolean loading;
    TopHeaderView topHeader;
    private WebsiteGridHolder websiteGrid;
    LinearLayout topContainer;
    /**
     * Height of R.dimen.top_layout_height. initTopLayout shifts websiteLayout down by this amount
     * before any data arrives.
     */
    int topLayoutHeight;
    int headerHeight;
    /**
     * Holds the rotation (not a scale) of the header's scale view, captured once in initTopLayout.
     * handleTouch restores this rotation before it scales that view during an over-pull.
     */
    private float baseScale;
    private BroadcastReceiver actionReceiver;
    /**
     * Resting translationY of websiteLayout in header mode. animateTopDown, restoreTopState and
     * resetTopPosition move websiteLayout back to it, and handleTouch offsets from it while the
     * list is below homeY.
     */
    float websiteBaseY;
    /**
     * Raw Y of the last ACTION_DOWN, kept for the whole gesture, so realY in handleTouch is the
     * total travel. touchStartY, by contrast, is moved on every handled move, so y is the step
     * since the previous event.
     */
    private float downRawY;
    private ViewGroup topRoot;
    private int screenWidth;
    private View tabParent;
    RuleViewPager mainPager;
    AnimationView pullAnimView;
    MyPagerAdapter pagerAdapter;
    CustomListView listView;
    public RuleViewPager homePager;
    protected int translatedTop;
    protected int pageIndex;
    /**
     * Subtracted from the list's translation when handleTouch places websiteLayout during an
     * over-pull. onTabReselected also uses it to derive titleBarHeight when that is still unset.
     */
    protected int topOffset;
    protected int bodyTextSize;
    public AdItem topAd;
    public long startTime;
    /**
     * Latest fetched batch. onLoad sets it, and it becomes null after an empty fetch; onNewsLoaded
     * treats null or empty as a failed load.
     */
    List<TopNewsInfo> topNewsList;
    /**
     * Source for onLoad's cache path. mergeNewsList clears it and sets it to null at the first
     * "next" merge that replaces the cached rows.
     */
    List<TopNewsInfo> cachedTopNews;
    private final String logTag = "NewsFragment";
    private List<WebsiteInfo> websitesFirst = new ArrayList<WebsiteInfo>();
    private List<WebsiteInfo> websitesSecond = new ArrayList<WebsiteInfo>();
    /**
     * homePager's pages in order. Index 0 is the list container, and addPageView allows at most
     * three pages in all. detachExtraPages moves every page after the first into hiddenPageViews,
     * and attachExtraPages brings them back.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    private ArrayList<View> hiddenPageViews = new ArrayList<View>();
    /**
     * Filled by parseForbitList and parseForbitRules, appended to on every config parse, and
     * handed to the web panel when it is created and whenever these lists change.
     */
    private ArrayList<String> forbidUrls = new ArrayList<String>();
    private ArrayList<RuleItem> forbidRules = new ArrayList<RuleItem>();
    public final int initialIndex = 0;
    public final int stepSize = 1;
    /**
     * Rows the adapter shows, returned by getNewsList. mergeNewsList appends to it for "next"
     * loads. For other loads it prepends to it, with a divider row between the new and the older
     * items.
     */
    List<TopNewsInfo> newsList = new ArrayList<TopNewsInfo>();
    private StringBuffer newsIdsBuffer = new StringBuffer();
    /**
     * Batch waiting to be merged into newsList. saveNewsIds refills it from topNewsList, and
     * mergeNewsList copies it in.
     */
    private List<TopNewsInfo> pendingNews = new ArrayList<TopNewsInfo>();
    private StringBuffer pendingIds = new StringBuffer();
    private boolean loadedOnce = false;
    private List<Boolean> boolFlags = new ArrayList<Boolean>();
    private List<Integer> intIndexes = new ArrayList<Integer>();
    private boolean listAdShow = true;
    private int listAdStep = 10;
    boolean ready = true;
    boolean canRefresh = true;
    private final Object lock = new Object();
    private float touchStartY = -1.11f;
    private float touchStartX = 0;
    /**
     * Translation of refreshView when the header is revealed. animateTopDown animates the list to
     * this value, handleTouch measures drags against it, and both animate methods scale their
     * progress by it.
     */
    float homeY = 0;
    /**
     * True when the list sits at titleBarHeight covering the header, as resetTopPosition leaves
     * it. False once finishTopTransition(true) or restoreTopState has left the list at homeY.
     * handleTouch drags only while it is false, and while it is true openUrl animates the header
     * in first.
     */
    public boolean atHome = true;
    /**
     * Page that the ad pager is reset to each time animateTopDown reveals the header.
     */
    int adPosition = 0;
    /**
     * Pixel band used by handleTouch. A release within 100 px of homeY snaps back with
     * animateTopDown, and any other release calls animateTopUp. More than 100 px past homeY, the
     * over-pull follows the finger at a fifth of each step instead of half.
     */
    int dragThreshold = 100;
    /**
     * -1 means not yet read. animateTopUp and resetTopPosition fill it from R.dimen.title_height,
     * and onTabReselected fills it from title_height minus topOffset. It is the list's translation
     * in list mode.
     */
    protected float titleBarHeight = -1.0f;
    /**
     * Set when checkSpecialVersion opens the app detail page. restoreTopState then delays the
     * header's fade-in by one second.
     */
    boolean specialVersionShown = false;
    /**
     * handleTouch ignores every event while this is true. It starts as true.
     */
    public boolean touchLocked = true;
    private ArrayList<AdItem> rotateAds = new ArrayList<AdItem>();
    /**
     * True while newsList holds rows that onLoad took from the cache. The next "next" merge
     * empties newsList before appending, and refreshListView sends message 1 to uiHandler while it
     * is set.
     */
    private boolean usingCache = false;
    Runnable loadingRunnable = new LoadingProgressRunnable(this);
    /**
     * Collects the tokens passed to appendLoadStatus until both "website" and "NoFlowAppListData"
     * are present. It then becomes "success", which is what isDataLoaded checks for.
     */
    String loadStatus = "";
    /**
     * True while the last drag move was at or past homeY. animateTopUp then times the website
     * strip and the list at 170/230 ms instead of 120/170 ms, unless isNoFlowReady selects its own
     * timing first.
     */
    boolean pulledFully = false;
    Handler uiHandler = new NewsHandler(this);
    MainActivity mainActivity;

    public NewsFragment() {
    }

    /**
     * Keeps the activity passed in, but onCreate replaces it with getActivity(), so the value only
     * matters before onCreate runs.
     */
    public NewsFragment(MainActivity mActivity) {
        mainActivity = mActivity;
    }

    @Override
    public ListView getLV() {
        return listView;
    }

    @Override
    public PullToRefreshView getLVLayout() {
        return refreshView;
    }

    public Handler getHandler() {
        return uiHandler;
    }

    /**
     * After the normal detach, sets the support Fragment's private mChildFragmentManager to null
     * by reflection. A later attach then builds a new child manager instead of reusing the one
     * bound to the old host. Any reflection exception is printed and otherwise ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without arguments, type and titleName become "" and index becomes 0. mPageName mirrors the
     * title.
     */
    @Override
    public void initArguments() {
        Bundle args = getArguments();
        type = args != null ? args.getString("titletype") : "";
        titleName = args != null ? args.getString("titleName") : "";
        mPageName = titleName;
        index = args != null ? args.getInt("index") : 0;
    }

    /**
     * Arguments are read first because isHome and the pref keys built from type depend on type,
     * titleName and index. The two list-ad prefs default to true and 10 when they are absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initArguments();
        mainActivity = ((MainActivity) getActivity());
        listAdShow = PrefUtil.getBoolean(AppContextHolder.getContext(), "is_list_ad_show", true);
        listAdStep = PrefUtil.getInt(AppContextHolder.getContext(), "list_ad_show_step", 10);
        startTime = System.currentTimeMillis();
        setLoading(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Posts loadingRunnable 500 ms after the tab becomes visible, and removes it if the tab is
        // hidden before then. Hiding the tab also stops any playing video.
        if (isVisibleToUser) {
            uiHandler.postDelayed(loadingRunnable, 500);
        } else {
            uiHandler.removeCallbacks(loadingRunnable);
        }
        if (!isVisibleToUser) {
            stopVideo();
        }
    }

    @Override
    public void stopVideo() {
        // Acts only when the adapter reports a playing video. It clears the adapter's playing row
        // and flag, then calls the static JCVideoPlayer.releaseAllVideos rather than a method on
        // this list's player.
        if (adapter != null && adapter.playing) {
            adapter.playingPosition = -1;
            adapter.playing = false;
            JCVideoPlayer.releaseAllVideos();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoadingProgress();
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs other than index 0 get R.dimen.title_height added to their top and bottom padding.
        // The loading page is told whether it belongs to the home tab.
        if (index != 0 && isAdded()) {
            int offset = getResources().getDimensionPixelSize(R.dimen.title_height);
            view.setPadding(view.getLeft(), view.getTop() + offset, view.getRight(), offset + view.getBottom());
            loadingPage.setIsHomePage(false);
        } else {
            loadingPage.setIsHomePage(true);
        }
    }

    /**
     * Assumes homePager sits in a FrameLayout. Passing true drops the bottom margin so the pager
     * fills the window. Passing false reserves R.dimen.refresh_bottom_height at the bottom, the
     * same space initTopLayout pads below the list.
     */
    public void adjustHomePagerMargin(boolean isNotFullWindow) {
        if (homePager != null && isAdded()) {
            int bottomMargin = getResources().getDimensionPixelSize(R.dimen.refresh_bottom_height);
            if (isNotFullWindow) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homePager.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.bottomMargin = 0;
                homePager.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) homePager.getLayoutParams();
                params1.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params1.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params1.bottomMargin = bottomMargin;
                homePager.setLayoutParams(params1);
            }
        }
    }

    /**
     * Each row fades in over 300 ms while sliding in from one own width to the right over 500 ms.
     * The 0.5 delay is a fraction of the set's 500 ms length, so each row starts 250 ms after the
     * one before it.
     */
    private LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        set.addAnimation(alpha);

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        set.addAnimation(animation);

        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * Builds the list once; later calls find refreshView set and return null. The home tab
     * inflates a detached container and wraps it in the header built by initTopLayout, returning
     * topRoot. Other tabs inflate straight into loadingPage and get the refresh layout back. No
     * adapter is set yet when this returns.
     */
    @Override
    @SuppressLint("NewApi")
    public View onSuccessedView() {
        View view = null;

        // Stores the current time as this channel's refresh time the first time the channel is
        // shown.
        ensureRefreshTime();
        if (refreshView == null) {
            if (this.mainActivity == null) {
                this.mainActivity = (MainActivity) this.getActivity();
            }
            if (mainActivity != null) {
                inflater = LayoutInflater.from(mainActivity);
                if (isHome()) {
                    refreshContainer = inflater.inflate(R.layout.refresh_listview_layout_home, null, false);
                    refreshView = (PullToRefreshView) refreshContainer.findViewById(R.id.refresh_layout);
                } else {
                    // attachToRoot is true here, so inflate returns loadingPage, and the refresh
                    // layout is looked up inside it.
                    refreshView = (PullToRefreshView) inflater.inflate(R.layout.refresh_listview_layout, loadingPage,
                            true).findViewById(R.id.refresh_layout);
                    refreshContainer = refreshView;
                }
                listView = (CustomListView) refreshView.findViewById(R.id.list);
                view = initTopLayout();
                if (isHome()) {
                    // A full-width header view 1 px high. As a ListView header it shifts the
                    // list's item positions by one relative to adapter positions.
                    headerSpacer = new View(mainActivity);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(BaseApplication.
                            screenWidth, 1);
                    headerSpacer.setLayoutParams(params);
                    listView.addHeaderView(headerSpacer);
                }
                listView.setOnScrollListener(new ListScrollListener(this));

                // Only a visible non-home tab gets the entry animation, so the rows of an
                // off-screen tab are not animated unseen.
                if (visibleToUser && !isHome()) {
                    listView.setLayoutAnimation(createLayoutAnimation());
                }

                // Posted on refreshView's message queue so the adapter is set up after this view
                // tree is in place.
                refreshView.post(new InitAdapterTask(this));

                refreshView.setOnRefreshListener(new RefreshListener(this));
                listView.setOnItemClickListener(new ItemClickListener(this));

                setLoading(false);
            }
        }
        return view;
    }

    final boolean isSpecialType() {
        return type != null && type.equals("799999");
    }

    /**
     * Theme mode takes precedence over night mode, which takes precedence over the home style.
     * Only the home style uses the thicker R.dimen.padding_6 divider; every other case is 1 px.
     */
    final void applyDivider() {
        if (listView != null) {
            Drawable mDivider;
            int mDividerHeight;
            if (BaseApplication.isThemeMode) {
                mDivider = mainActivity.getResources().getDrawable(R.drawable.line_backgroud_theme);
                mDividerHeight = 1;
            } else if (BaseApplication.isNightMode) {
                mDivider = mainActivity.getResources().getDrawable(R.drawable.night_line_backgroud);
                mDividerHeight = 1;
            } else if (isHome()) {
                mDivider = mainActivity.getResources().getDrawable(R.drawable.line_backgroud_home);
                mDividerHeight = mainActivity.getResources().getDimensionPixelSize(R.dimen.padding_6);
            } else {
                mDivider = mainActivity.getResources().getDrawable(R.drawable.line_backgroud);
                mDividerHeight = 1;
            }
            listView.setDivider(mDivider);
            listView.setDividerHeight(mDividerHeight);
        }
    }

    @Override
    public boolean isHome() {
        // isAdded is checked before getResources, which needs an attached fragment. A null title,
        // a different title or any index other than 0 is not home.
        return index == 0 && isAdded() && titleName != null
                && titleName.equals(getResources().getString(R.string.tab_toutiao));
    }

    /**
     * The receiver is unregistered before appDetailView is released, and any exception is
     * swallowed. An exception in the first step therefore also skips the second.
     */
    public void releaseResources() {
        try {
            if (actionReceiver != null) {
                mainActivity.unregisterReceiver(actionReceiver);
            }
            appDetailView.release();
        } catch (Exception e) {
        }
    }

    private View initTopLayout() {
        View view;
        // Repeats isHome's test inline. The header tree is built only while topRoot is null. Every
        // home call then locks the scrollers, reloads home data and returns topRoot, while other
        // tabs just get refreshContainer back.
        if (index == 0 && isAdded() && titleName.equals(getResources().getString(R.string.tab_toutiao))) {
            if (topRoot == null) {
                MainActivity ma = (MainActivity) getActivity();
                websiteLayout = (LinearLayout) refreshContainer.findViewById(R.id.ll_website);
                if (isAdded()) {
                    topLayoutHeight = getResources().getDimensionPixelSize(R.dimen.top_layout_height);
                    // Starts websiteLayout one header height lower, below the header views that
                    // are added to topContainer next.
                    com.nineoldandroids.view.ViewHelper.setTranslationY(websiteLayout, topLayoutHeight);
                }
                tabParent = ma.getTabParent();
                topHeader = new TopHeaderView(mainActivity);
                websiteGrid = new WebsiteGridHolder(mainActivity);
                mainPager = ma.getViewPager();
                topRoot = (ViewGroup) inflater.inflate(R.layout.home_top_content, loadingPage, true);
                topContainer = (LinearLayout) topRoot.findViewById(R.id.ll_top);
                // Leaves R.dimen.refresh_bottom_height free under the last row, matching the
                // bottom margin that adjustHomePagerMargin(false) gives homePager.
                listView.setPadding(0, 0, 0,
                        getResources().getDimensionPixelSize(R.dimen.refresh_bottom_height));
                homePager = (RuleViewPager) topRoot.findViewById(R.id.viewpager);
                // A limit of 2 keeps all pages alive (at most three, the list, a second page and
                // the web panel) whichever page the pager sits on.
                homePager.setOffscreenPageLimit(2);
                screenWidth = ((WindowManager) AppContextHolder.getContext().getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

                topContainer.addView(topHeader.getRootLayout(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.top_layout_height)));
                pullAnimView = new AnimationView(mainActivity);
                if (BaseApplication.isNightMode) {
                    pullAnimView.setAniBackColor(0xff303030);
                    pullAnimView.setAniForeColor(0xff222222);
                } else {
                    pullAnimView.setAniForeColor(0xffffffff);
                    pullAnimView.setAniBackColor(0xff52ade7);
                }
                quickNav = new QuickNavigationView(mainActivity);
                pullAnimView.setPullParams(40, 30);
                pullAnimView.setRadius(1);
                // The pull animation view starts at height 0. handleTouch grows it during an
                // over-pull, and both animate methods shrink it back to 0.
                topContainer.addView(pullAnimView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));
                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.top_layout_height));
                websiteLayout.addView(websiteGrid.getView(), p3);
                ViewGroup.LayoutParams p4 = topContainer.getLayoutParams();
                p4.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                topContainer.setLayoutParams(p4);
                registerActionReceiver();
                homePager.setOnCustomTouchEventListener(new PagerTouchListener(this));
                mainPager.setOnCustomTouchEventListener(new PagerTouchAltListener(this));
                refreshView.setOnTouchListener(new TouchListener(this));
                baseScale = com.nineoldandroids.view.ViewHelper.getRotation(topHeader.getScaleView());
                // Page 0 of homePager is the list container. MyPagerAdapter keeps this same list
                // object, so pages added later appear after setPages or a notify.
                pageViews.add(refreshContainer);
                pagerAdapter = new MyPagerAdapter(pageViews);
                // Both header parts stay invisible until parsing or animateTopDown makes them
                // visible.
                topContainer.setVisibility(View.INVISIBLE);
                websiteLayout.setVisibility(View.INVISIBLE);
                homePager.setAdapter(pagerAdapter);
            }
            // Paging and pull-to-refresh stay off while home data loads; resetTopPosition turns
            // them back on.
            lockScrollers();
            loadHomeData();
            view = topRoot;
        } else {
            view = refreshContainer;
        }
        return view;
    }

    public void setAdPaused(boolean pause) {
        if (adPagerManager != null) {
            adPagerManager.setPaused(pause);
        }
    }

    /**
     * Pins topContainer to headerHeight and moves it above its own top, unless it is already
     * there. getHeight still returns the height from the last layout pass, because setLayoutParams
     * only schedules a new layout. The header's top view is left scaled to 1.08 with its
     * background faded out.
     */
    final void collapseTopSection() {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(topContainer) != -topContainer.getHeight()) {
            ViewGroup.LayoutParams p = topContainer.getLayoutParams();
            p.height = headerHeight;
            topContainer.setLayoutParams(p);
            com.nineoldandroids.view.ViewHelper.setTranslationY(topContainer, -topContainer.getHeight());
            com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getBackgroundView(), 0);
            com.nineoldandroids.view.ViewHelper.setScaleX(topHeader.getTopView(), 1.08f);
            com.nineoldandroids.view.ViewHelper.setScaleY(topHeader.getTopView(), 1.08f);
        }
    }

    /**
     * Performs the same steps as collapseTopSection.
     */
    final void collapseTopSectionAlt() {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(topContainer) != -topContainer.getHeight()) {
            ViewGroup.LayoutParams p = topContainer.getLayoutParams();
            p.height = headerHeight;
            topContainer.setLayoutParams(p);
            com.nineoldandroids.view.ViewHelper.setTranslationY(topContainer, -topContainer.getHeight());
            com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getBackgroundView(), 0);
            com.nineoldandroids.view.ViewHelper.setScaleX(topHeader.getTopView(), 1.08f);
            com.nineoldandroids.view.ViewHelper.setScaleY(topHeader.getTopView(), 1.08f);
        }
    }

    /**
     * Unlike the two collapse methods, this runs without a check and lifts topContainer by
     * translatedTop instead of by its full height.
     */
    final void resetTopSection() {
        ViewGroup.LayoutParams p = topContainer.getLayoutParams();
        p.height = headerHeight;
        topContainer.setLayoutParams(p);
        com.nineoldandroids.view.ViewHelper.setTranslationY(topContainer, -translatedTop);
        com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getBackgroundView(), 0);
        com.nineoldandroids.view.ViewHelper.setScaleX(topHeader.getTopView(), 1.08f);
        com.nineoldandroids.view.ViewHelper.setScaleY(topHeader.getTopView(), 1.08f);
    }

    /**
     * Reads three values from this app's manifest meta-data. The pref key is
     * "IsShowSpecialVersion" plus the channel string with dots removed; for example, "a.b" gives
     * "IsShowSpecialVersionab". Each channel value is therefore handled once. Any exception,
     * including missing meta-data, is ignored.
     */
    final void checkSpecialVersion() {
        try {
            ApplicationInfo appInfo =
                    mainActivity.getPackageManager().getApplicationInfo(mainActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            boolean specialFlag = appInfo.metaData.getBoolean("IsSpecialVersion");
            String channel = appInfo.metaData.getString("TencentInstallChannel");
            String downloadUrl = appInfo.metaData.getString("DownloadUrl");
            if (channel != null) {
                String key = channel.replace(".", "");
                String shown = PrefsUtil.getValue(mainActivity, "IsShowSpecialVersion" + key);
                // With a download URL, the app detail page is inserted as page 1 and shown without
                // animation. It receives downloadAds, which parseConfig parses just before calling
                // this method.
                if (!TextUtils.isEmpty(downloadUrl) && specialFlag && !shown.equals("true")) {
                    appDetailView = new AppDetailView(mainActivity, this);
                    pageViews.add(appDetailView.getView());
                    PrefsUtil.setValue(mainActivity, "IsShowSpecialVersion" + key, "true");
                    pagerAdapter.notifyDataSetChanged();
                    homePager.setCurrentItem(1, false);
                    specialVersionShown = true;
                    appDetailView.setAdList(downloadAds);
                    if (autoOpenUrl != null) {
                        MainActivity.sAddressForOtherApp = autoOpenUrl;
                    }
                } else if (TextUtils.isEmpty(downloadUrl) && specialFlag && !shown.equals("true")) {
                    PrefsUtil.setValue(mainActivity, "IsShowSpecialVersion" + key, "true");
                    if (autoOpenUrl != null) {
                        MainActivity.sAddressForOtherApp = autoOpenUrl;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * If MainActivity already holds the website XML, both documents are parsed here on the calling
     * thread. The website XML goes first so rotateAds is filled before onAppSortXml builds the ad
     * pager. Otherwise the list is put back in list position, the loading flag is set, and
     * MainActivity is asked for the lists through callbacks; the no-flow list is requested only
     * when absent.
     */
    public void loadHomeData() {
        if (mainActivity.getWebsiteListInfo() != null) {
            onWebsiteXml(mainActivity.getWebsiteListInfo());
            onAppSortXml(mainActivity.getNoFlowAppListInfo());
            if (mainActivity.isShowProgress()) {
                // A progress indicator that is still showing gets HideProgressRunnable two seconds
                // later.
                uiHandler.postDelayed(new HideProgressRunnable(this), 2000);
            }
            mainActivity.changeThemeMode(null);
        } else {
            resetTopPosition();
            BaseApplication.isLoadingWebsite = true;
            if (mainActivity.getNoFlowAppListInfo() == null) {
                mainActivity.getNoflowAppList(new NoFlowAppCallback(this));
            }
            mainActivity.getWebsiteList(new WebsiteListCallback(this));
        }
    }

    public boolean isDataLoaded() {
        return loadStatus != null && loadStatus.equals("success");
    }

    /**
     * Runs FragmentLayoutTask from the grid view's message queue, after the views that parsing has
     * just added.
     */
    private void postGridUpdate() {
        websiteGrid.getView().post(new FragmentLayoutTask(this));
    }

    /**
     * Registers on the activity for four custom actions. releaseResources unregisters the
     * receiver. Registration failures are ignored.
     */
    private void registerActionReceiver() {
        try {
            actionReceiver = new ActionReceiver(this);
            IntentFilter filter = new IntentFilter("com.dftt.addwebview");
            filter.addAction("com.dftt.CLOSEMENU");
            filter.addAction("com.dftt.WEATHER");
            filter.addAction("com.dftt.save_url_to_home_icon");
            mainActivity.registerReceiver(actionReceiver, filter);
        } catch (Exception e) {
        }
    }

    void loadUrlSafely(String url) {
        openUrl(url, true);
    }

    /**
     * Marks PageHolder.sIsOpenTopAd when the URL starts with topAd's URL, which is a prefix match.
     * The rest needs at least two pages, counting parked ones: pageViews [list] with
     * hiddenPageViews [second] proceeds, while [list] alone opens nothing. In list mode the header
     * animates down first and UrlLoadCallback receives the URL; otherwise the panel opens it at
     * once.
     */
    private void openUrl(String url, boolean isReplace) {
        if (topAd != null && topAd.url != null && url.startsWith(topAd.url)) {
            PageHolder.sIsOpenTopAd = true;
        } else {
            PageHolder.sIsOpenTopAd = false;
        }
        if (hiddenPageViews.size() + pageViews.size() >= 2) {
            // The home tab's pages live in the outer pager's first item, so that item is selected
            // first.
            if (mainPager != null && mainPager.getCurrentItem() != 0) {
                mainPager.setCurrentItem(0, false);
            }
            ensureWebNavigator();
            if (atHome) {
                animateTopDown(true, new UrlLoadCallback(this, url, isReplace));
            } else {
                openUrlInPanel(url, isReplace);
            }
            if (mainActivity != null) {
                mainActivity.setLastUrlIntent(null);
            }
            MainActivity.sAddressForOtherApp = null;
        }
    }

    /**
     * Creates the web panel lazily with the current forbid lists and adds it as a page;
     * addPageView ignores it if three pages are already showing. With three pages and isReplace
     * set, postWelcomeVisibility(false) is queued on topContainer.
     */
    void openUrlInPanel(String url, boolean isReplace) {
        if (webViewPanel == null) {
            webViewPanel = new WebViewPanel(mainActivity);
            webViewPanel.setHotWords(forbidUrls);
            webViewPanel.setRules(forbidRules);

            addPageView(webViewPanel.getView());
        }
        webViewPanel.search(url);
        if (pageViews.size() == 3 && isReplace) {
            postWelcomeVisibility(false);
        }
    }

    /**
     * Parses appsort elements into AppSortInfo tabs of AppInfo entries. A parsing exception
     * silently drops the rest of the block. Even with a null or broken document, the pager tags
     * are set and "NoFlowAppListData" is appended, so appendLoadStatus can still reach success.
     */
    public void onAppSortXml(XmlDom result) {
        if (result != null) {
            try {
                List<XmlDom> appSort = result.tags("appsort");// 应用分类
                List<AppSortInfo> tabs = new ArrayList<AppSortInfo>();
                if (appSort != null && appSort.size() > 0) {
                    for (int i = 0; i < appSort.size(); i++) {
                        AppSortInfo sort = new AppSortInfo();
                        XmlDom xdsort = appSort.get(i);
                        sort.setName(xdsort.attr("name"));
                        ArrayList<AppInfo> infos = new ArrayList<AppInfo>();
                        List<XmlDom> xmlapps = xdsort.tags("app");
                        for (int y = 0; y < xmlapps.size(); y++) {
                            XmlDom xmlapp = xmlapps.get(y);
                            AppInfo info = new AppInfo();
                            info.setDir(xmlapp.attr("dir"));
                            info.setName(xmlapp.text("name"));
                            info.setTips(xmlapp.text("tips"));
                            info.setDowncount(xmlapp.text("downcount"));
                            info.setSize(xmlapp.text("size"));
                            info.setUrl(xmlapp.text("url"));
                            info.setIcon(xmlapp.text("icon"));
                            infos.add(info);
                        }
                        sort.setInfos(infos);
                        tabs.add(sort);
                    }
                }
                // rotateAds is filled by parseRotateAds inside parseConfig, so this ad pager
                // appears only if the website XML was parsed first. Each of the two managers is
                // created at most once, and later documents do not rebuild it.
                if (rotateAds != null && rotateAds.size() > 0 && adPagerManager == null) {
                    adPagerManager = new AdPagerManager(mainActivity);
                    adPagerManager.bindAds(rotateAds, websiteLayout);
                    adPagerManager.getViewPager().setOnTouchListener(new ConsumeTouchListener(this));
                    adPagerManager.getViewPager().setOnCustomTouchEventListener(new PagerTouchForwarder(this));
                }
                if (tabs != null && tabs.size() > 0 && noFlowManager == null) {
                    // No-flow download
                    noFlowManager = new NoFlowDownloadManager(mainActivity, this);
                    noFlowManager.showSortTabs(tabs, websiteLayout);
                    noFlowManager.getTabScrollView().setOnTouchListener(new NoopTouchListener(this));
                    noFlowManager.getTabScrollView().getViewPager()
                            .setOnCustomTouchEventListener(new PagerTouchRelay(this));
                }
            } catch (Exception e) {
            }
        }
        homePager.setTag("app1");
        mainPager.setTag("app2");
        appendLoadStatus("NoFlowAppListData");
    }

    public boolean isNoFlowReady() {
        return adPagerManager != null && noFlowManager != null;
    }

    /**
     * Marks the website half of the load status after parsing, even when xmlDom is null.
     */
    public void onWebsiteXml(XmlDom xmlDom) {
        parseConfig(xmlDom);
        appendLoadStatus("website");
    }

    /**
     * Appends one AdItem per Ad element. The list is not cleared between calls.
     */
    private void parseRotateAds(XmlDom xmlDom) {
        if (xmlDom != null) {
            XmlDom rotateDom = xmlDom.tag("RotateAd");
            if (rotateDom != null) {
                List<XmlDom> ads = rotateDom.tags("Ad");
                if (ads != null && ads.size() > 0) {
                    for (XmlDom ad : ads) {
                        AdItem adItem = new AdItem();
                        String url = ad.text("Url");
                        String imageUrl = ad.text("ImageUrl");
                        String title = ad.text("Title");
                        adItem.url = url;
                        adItem.title = title;
                        adItem.imageUrl = imageUrl;
                        rotateAds.add(adItem);
                    }
                }
            }
        }
    }

    /**
     * The order of the two tokens does not matter. Starting from "", adding "website" gives
     * "website", which lacks the second token and resets the list position. Adding
     * "NoFlowAppListData" then gives "websiteNoFlowAppListData", which holds both, so the status
     * becomes "success" and the grid update is posted. Once the status is "success", further calls
     * change nothing.
     */
    public void appendLoadStatus(String status) {
        if (loadStatus == null || !loadStatus.equals("success")) {
            loadStatus = loadStatus + status;
            if (loadStatus != null && loadStatus.contains("website") && loadStatus.contains("NoFlowAppListData")) {
                loadStatus = "success";
                postGridUpdate();
            } else {
                resetTopPosition();
            }
        }
    }

    /**
     * Stores the ad place ids in prefs and overrides the search URL only when one is given. It
     * then fills the website, forbid, video, top ad, download ad and rotate ad data. Download ads
     * are parsed before checkSpecialVersion, which hands them to the app detail page. The new
     * TimeStamp is stored only after the website lists have been compared against the old one.
     */
    public void parseConfig(XmlDom xmlDom) {
        if (xmlDom != null) {
            String stamp = xmlDom.text("TimeStamp");
            String baiduSearchUrl = xmlDom.text("SearchUrl");
            autoOpenUrl = xmlDom.text("AutoOpenUrl");
            String textAdId = xmlDom.text("AdPlaceIdToText");
            PrefsUtil.setValue(mainActivity, "AdPlaceIdToText", textAdId);
            String pictureAdId = xmlDom.text("AdPlaceIdToPicture");
            PrefsUtil.setValue(mainActivity, "AdPlaceIdToPicture", pictureAdId);
            String adAppId = xmlDom.text("AdAppId");
            String welcomeAdId = xmlDom.text("AdPlaceIdToWelcome");
            String offerAdId = xmlDom.text("AdPlaceIdToOffers");
            PrefsUtil.setValue(mainActivity, "AdAppId", adAppId);
            PrefsUtil.setValue(mainActivity, "AdPlaceIdToWelcome", welcomeAdId);
            PrefsUtil.setValue(mainActivity, "AdPlaceIdToOffers", offerAdId);

            if (!TextUtils.isEmpty(baiduSearchUrl)) {
                AppConstants.baiduSearchUrl = baiduSearchUrl;
            }

            // reload the website lists when the time stamp changed
            boolean isChange = false;
            String TimeStamp = PrefsUtil.getValue(mainActivity, "TimeStamp");
            // isChange is true only when the stored stamp differs and websitesFirst already holds
            // entries. parseWebsiteList appends to a non-empty list only when this flag is set.
            if (!TimeStamp.equals(stamp) && websitesFirst != null && websitesFirst.size() > 0) {
                isChange = true;
            }
            parseWebsiteTop(xmlDom, isChange);
            parseWebsiteBottom(xmlDom, isChange);
            parseForbitList(xmlDom);
            parseForbitRules(xmlDom);
            parseVideoList(xmlDom);
            parseTopAd(xmlDom);
            // save time stamp
            PrefsUtil.setValue(mainActivity, "TimeStamp", stamp);
            parseDownloadAds(xmlDom);
            checkSpecialVersion();
            parseRotateAds(xmlDom);
        }
    }

    /**
     * Creates downloadAds on first use, then appends one AdItem per Ad element, copying its URL,
     * title, image and share-result URL.
     */
    private void parseDownloadAds(XmlDom xmlDom2) {
        if (xmlDom2 != null) {
            XmlDom downloadAdXml = xmlDom2.tag("DownloadAd");
            if (downloadAdXml != null) {
                List<XmlDom> adItems = downloadAdXml.tags("Ad");
                if (downloadAds == null) {
                    downloadAds = new ArrayList<AdItem>();
                }
                for (XmlDom ad : adItems) {
                    AdItem item = new AdItem();
                    item.url = ad.text("Url");
                    item.title = ad.text("Title");
                    item.imageUrl = ad.text("ImageUrl");
                    item.shareResultUrl = ad.text("ShareResultUrl");
                    downloadAds.add(item);
                }
            }
        }
    }

    /**
     * topAd is replaced on every parse that has a top ad. It is bound to the header only once topHeader exists, and
     * openUrl compares URLs against its url as a prefix.
     */
    private void parseTopAd(XmlDom xmlDom) {
        if (xmlDom != null) {
            XmlDom topAdTag = xmlDom.tag("TopAd");
            XmlDom topAdXml = topAdTag != null ? topAdTag.tag("Ad") : null;
            if (topAdXml == null) {
                return;
            }
            topAd = new AdItem();
            String url = topAdXml.text("Url");
            String imageUrl = topAdXml.text("ImageUrl");
            String title = topAdXml.text("Title");
            String shareResultUrl = topAdXml.text("ShareResultUrl");
            topAd.url = url;
            topAd.title = title;
            topAd.imageUrl = imageUrl;
            topAd.shareResultUrl = shareResultUrl;
            if (topAd != null && topHeader != null) {
                topHeader.bindTopAd(this, topAd);
            }
        }
    }

    // video resource
    private void parseVideoList(XmlDom xmlDom) {
        // Each field goes through StringUtil.normalize before it is stored. videoList is created
        // only once at least one Video element exists, and it grows on every parse.
        if (xmlDom != null) {
            XmlDom videoListXml = xmlDom.tag("VideoList");// 视频列表
            if (videoListXml != null) {
                List<XmlDom> videoXmls = videoListXml.tags("Video");
                if (videoXmls != null && videoXmls.size() > 0) {
                    if (videoList == null) {
                        videoList = new ArrayList<DirectSeedingInfo>();
                    }
                    for (XmlDom xmlDom2 : videoXmls) {
                        DirectSeedingInfo video = new DirectSeedingInfo();
                        video.setStar_name(StringUtil.normalize(xmlDom2.text("star_name")));
                        video.setAudience_num(StringUtil.normalize(xmlDom2.text("audience_num")));
                        video.setImage_url(StringUtil.normalize(xmlDom2.text("image_url")));
                        video.setStar_id(StringUtil.normalize(xmlDom2.text("star_id")));
                        videoList.add(video);
                    }
                }
            }
        }
    }

    /**
     * Runs at most once while the "sp_shortcut" pref holds "1". The pref is set before the XML is
     * even checked, so a null or shortcut-less document uses up the single attempt.
     * ShortcutIconTask is posted with no delay, so it runs after the current message.
     */
    public void createShortcuts(XmlDom xmlDom) {
        if (!PrefsUtil.getValue(mainActivity, "sp_shortcut").equals("1")) {
            PrefsUtil.setValue(mainActivity, "sp_shortcut", "1");
            if (xmlDom != null) {
                XmlDom websitesXml = xmlDom.tag("DesktopShortcut");
                List<WebsiteInfo> list = new ArrayList<WebsiteInfo>();
                if (websitesXml != null) {
                    List<XmlDom> webs = websitesXml.tags("WebsiteItem");
                    if (webs != null && webs.size() > 0) {
                        for (XmlDom webItem : webs) {
                            WebsiteInfo info = new WebsiteInfo();
                            info.setImageUrl(webItem.text("ImageUrl"));
                            info.setUrl(webItem.text("Url"));
                            info.setTitle(webItem.text("Title"));
                            list.add(info);
                        }
                    }
                    if (list.size() > 0) {
                        uiHandler.postDelayed(new ShortcutIconTask(this, list), 0);
                    }
                }
            }
        }
    }

    // web site
    private void parseWebsiteTop(XmlDom xmlDom, boolean isChange) {
        // websiteLayout is made visible only when the first list has entries, but the grid always
        // receives the list, even an empty one.
        parseWebsiteList(xmlDom, websitesFirst, "WebsiteList2", isChange);
        if (websitesFirst != null && websitesFirst.size() > 0) {
            websiteLayout.setVisibility(View.VISIBLE);
        }
        websiteGrid.setWebsites(websitesFirst);
    }

    // web site
    private void parseWebsiteBottom(XmlDom xmlDom, boolean isChange) {
        // The second website list feeds the quick navigation view.
        parseWebsiteList(xmlDom, websitesSecond, "WebsiteList3", isChange);
        quickNav.loadWebsites(websitesSecond);
    }

    // parse rules
    private void parseForbitRules(XmlDom xmlDom) {
        // Appends each rule. An existing web panel gets the updated list at once, and a panel
        // created later receives it in openUrlInPanel.
        if (xmlDom != null) {
            XmlDom rulesXml = xmlDom.tag("ForbitRules");
            if (rulesXml != null) {
                List<XmlDom> ruleList = rulesXml.tags("RuleItem");
                if (ruleList != null && ruleList.size() > 0) {
                    for (XmlDom ruleXml : ruleList) {
                        RuleItem item = new RuleItem();
                        String url = ruleXml.text("Url");
                        String jsStr = ruleXml.text("Javascript");
                        item.setUrl(url);
                        item.setJsStr(jsStr);
                        forbidRules.add(item);
                    }
                }
                if (webViewPanel != null) {
                    webViewPanel.setRules(forbidRules);
                }
            }
        }
    }

    // forbid urls
    private void parseForbitList(XmlDom xmlDom) {
        // Stores each Url element's text. A panel that already exists is updated now, and
        // openUrlInPanel passes the list to a new one.
        if (xmlDom != null) {
            XmlDom forbidList = xmlDom.tag("ForbitList");
            if (forbidList != null) {
                List<XmlDom> forbids = forbidList.tags("Url");
                if (forbids != null && forbids.size() > 0) {
                    for (XmlDom ds : forbids) {
                        String text = ds.text();
                        forbidUrls.add(text);
                    }
                }
                if (webViewPanel != null) {
                    webViewPanel.setHotWords(forbidUrls);
                }

            }
        }
    }

    // web site
    private void parseWebsiteList(XmlDom xmlDom, List<WebsiteInfo> list, String tagName, boolean isChange) {
        // Needs a non-null xmlDom, which parseConfig checks. Nothing is added when the tag or its
        // items are missing, or when the list already has entries and isChange is false. Otherwise
        // the items are appended.
        XmlDom websitesXml = xmlDom.tag(tagName);
        if (websitesXml != null) {
            List<XmlDom> webs = websitesXml.tags("WebsiteItem");
            if (webs == null || webs.size() == 0) {
                return;
            }
            if (list != null && list.size() > 0 && !isChange) {
                return;
            }
            for (XmlDom webItem : webs) {
                WebsiteInfo info = new WebsiteInfo();
                info.setImageUrl(webItem.text("ImageUrl"));
                info.setUrl(webItem.text("Url"));
                info.setTitle(webItem.text("Title"));
                list.add(info);
            }
        }
    }

    /**
     * Posted so that WelcomeVisibilityTask runs from topContainer's queue, after the current
     * message.
     */
    private void postWelcomeVisibility(final boolean isFromWelcome) {
        topContainer.post(new WelcomeVisibilityTask(this, isFromWelcome));
    }

    public RuleViewPager getHomePager() {
        return homePager;
    }

    public ScrollWebView getWebView() {
        if (webViewPanel == null) {
            return null;
        }
        return webViewPanel.getWebView();
    }

    public WebViewPanel getWebViewPanel() {
        return webViewPanel;
    }

    /**
     * The full-screen check receives the last page index, not index. With three pages,
     * pageViews.size() - 1 is 2, which equals getPageCount() - 1, so full-screen mode shows the
     * panel's full-screen button. With fewer pages it leaves full screen.
     */
    public void showPage(int index) {
        homePager.requestLayout();
        homePager.setCurrentItem(index, false);
        applyFullScreen(pageViews.size() - 1);
    }

    /**
     * Does nothing unless the activity is in full-screen mode.
     */
    private void applyFullScreen(int index) {
        if (mainActivity.isFullScreenMode()) {
            if (index == getPageCount() - 1) {
                webViewPanel.showFullScreenButton();
                mainActivity.fullScreen(true);
            } else {
                // exit full screen
                mainActivity.fullScreen(false);
            }
        }
    }

    /**
     * Maximum number of homePager pages; addPageView uses the same cap of 3.
     */
    public int getPageCount() {
        return 3;
    }

    /**
     * Keeps only page 0 showing and parks the rest. With pageViews [list, A, B], hiddenPageViews
     * first takes all three and then drops its first entry, ending as [A, B], while pageViews
     * becomes [list]. homePager becomes unfocusable and mainPager focusable.
     */
    private void detachExtraPages() {
        try {
            if (isAdded() && pageViews.size() > 1) {
                hiddenPageViews.addAll(pageViews);
                View keep = pageViews.get(0);
                pageViews.clear();
                pageViews.add(keep);
                hiddenPageViews.remove(0);
                homePager.requestLayout();

                pagerAdapter.setPages(pageViews);
                homePager.setFocusable(false);
                if (mainPager != null) {
                    mainPager.requestLayout();
                    mainPager.setFocusable(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses detachExtraPages when only page 0 is showing: the parked pages go back in order,
     * and focusability moves back to homePager.
     */
    void attachExtraPages() {
        try {
            if (pageViews.size() == 1) {
                pageViews.addAll(hiddenPageViews);
                hiddenPageViews.clear();

                pagerAdapter.setPages(pageViews);
                homePager.requestLayout();
                homePager.setFocusable(true);
                mainPager.setFocusable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the view only while fewer than three pages are showing; parked pages are not counted.
     */
    public void addPageView(View view) {
        if (pageViews.size() < 3) {
            pageViews.add(view);
            pagerAdapter.setPages(pageViews);
        }
    }

    /**
     * Drives the home tab's drag between the list and header positions. Events are handled only
     * when no transition runs, pull-to-refresh is disabled (as in header mode) and touchLocked is
     * false. DOWN starts a gesture, MOVE shifts the views, and UP or CANCEL snaps to one of the
     * two states.
     */
    public void handleTouch(MotionEvent event) {
        int adHeight = 0;
        float maxScale = 1.0f;
        if (!animating && refreshView.isRefreshDisabled() && !touchLocked) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    // 点下后，记录坐标
                    this.touchStartY = event.getRawY();
                    this.downRawY = event.getRawY();
                    this.touchStartX = event.getRawX();
                    listScrollTop = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.downRawY = 0;
                    this.touchStartX = 0;
                    // The release snaps only after a real drag on page 0 in header state with the
                    // list at its top. With homeY 500, a translation of 450 lies within
                    // dragThreshold and returns to the header. A translation of 380 or 620 lies
                    // outside the band and collapses to list mode.
                    if (this.homePager.getCurrentItem() == 0 && listScrollTop <= 0 && !atHome && dragged
                            && listView.isAtTop() && this.homePager.getCurrentItem() == 0 && listScrollTop <= 0) {
                        if (com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) > homeY - dragThreshold
                                && com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) < homeY + dragThreshold) {
                            animateTopDown(true, null);
                            break;
                        }
                        animateTopUp();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // y is the step since the previous handled move, because touchStartY is
                    // updated at the end of each one. realY is the total since ACTION_DOWN and is
                    // what decides dragged.
                    int y = (int) (event.getRawY() - this.touchStartY);
                    int x = (int) (event.getRawX() - this.touchStartX);
                    int realY = (int) (event.getRawY() - this.downRawY);

                    if (Math.abs(realY) > 20 && Math.abs(realY) > Math.abs(x)) {
                        dragged = true;
                    }
                    if (this.homePager.getCurrentItem() == 0 && listScrollTop <= 0 && !atHome && dragged) {
                        // onePart maps the list's new position to 0 at titleBarHeight and 1 at
                        // homeY. With titleBarHeight 100 and homeY 500, a currentY of 300 gives
                        // 0.5.
                        float currentY = com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) + y;
                        float onePart = (currentY - titleBarHeight)
                                / (homeY - titleBarHeight);

                        // At or past homeY the drag becomes an over-pull: the header is brought in
                        // front of homePager, and homePager stops paging.
                        if (currentY >= homeY) {
                            pulledFully = true;
                            topRoot.bringChildToFront(homePager);
                            topRoot.updateViewLayout(homePager, homePager.getLayoutParams());
                            topRoot.bringChildToFront(topContainer);
                            topRoot.updateViewLayout(topContainer, topContainer.getLayoutParams());
                            if (homePager.getCanScroll()) {
                                homePager.setCanScroll(false);
                            }
                            // pull slower once past the threshold
                            float pulledY;
                            // y is an int, so a 10 px step adds 2 px (a fifth) past the threshold
                            // and 5 px (half) before it.
                            if (currentY - homeY > dragThreshold) {
                                pulledY = com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) + y / 5;
                            } else {
                                pulledY = com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) + y / 2;
                            }
                            float pullDistance = pulledY - homeY;
                            // While the tab bar is still above the screen, it moves down as the
                            // pull grows. A tabPart of 0.5 places it half its height up, and 1 or
                            // more leaves it at 0.
                            float tabPart = pullDistance / dragThreshold;
                            if (com.nineoldandroids.view.ViewHelper.getTranslationY(tabParent) < 0) {
                                float margin = -((1 - tabPart) * tabParent.getHeight());
                                float tabY = margin > 0 ? 0 : margin;
                                com.nineoldandroids.view.ViewHelper.setTranslationY(tabParent, tabY);
                            }

                            float animX = event.getRawX() / screenWidth;
                            // The list and websiteLayout follow only while the pull view is
                            // shorter than its pull plus delta height, so the over-pull stops at
                            // that limit. The view's width offset follows the finger's share of
                            // the screen width.
                            if (pullAnimView.getPullHeight()
                                    + pullAnimView.getDeltaHeight() > pulledY - homeY) {
                                pullAnimView.getLayoutParams().height = (int) (pulledY - homeY);
                                pullAnimView.setWidthOffset(animX);
                                pullAnimView.requestLayout();
                                com.nineoldandroids.view.ViewHelper.setTranslationY(refreshView, pulledY);
                                com.nineoldandroids.view.ViewHelper.setTranslationY(websiteLayout, pulledY - topOffset);
                            }
                            if (com.nineoldandroids.view.ViewHelper.getTranslationY(topHeader.getWebsitesView()) < pullAnimView.getLayoutParams().height) {
                                com.nineoldandroids.view.ViewHelper.setTranslationY(topHeader.getWebsitesView(), pullAnimView.getLayoutParams().height / 2);
                            }

                            // scalePart fades the header's top and bottom views out and the range
                            // view in. At 0.4 they sit at alpha 0.6 and 0.4 respectively, and the
                            // scale view grows to 0.4, capped at 1.
                            float scalePart = pullDistance / dragThreshold;
                            com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getTopView(), 1 - scalePart);
                            com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getBottomView(), 1 - scalePart);

                            if (scalePart >= 0) {
                                if (com.nineoldandroids.view.ViewHelper.getRotation(topHeader.getScaleView()) != baseScale) {
                                    com.nineoldandroids.view.ViewHelper.setRotation(topHeader.getScaleView(), baseScale);
                                }
                                com.nineoldandroids.view.ViewHelper.setScaleX(topHeader.getScaleView(), scalePart > 1.0f ? 1.0f : scalePart);
                                com.nineoldandroids.view.ViewHelper.setScaleY(topHeader.getScaleView(), !(scalePart > 1.0f) ? scalePart : maxScale);
                            }

                            com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getRangeView(), scalePart);

                        } else {
                            // 恢复UI
                            pulledFully = false;
                            // Below homeY each over-pull effect is undone: the pull view returns
                            // to height 0, the top and bottom views become opaque, the range view
                            // is hidden and the websites view goes back to 0.
                            topRoot.bringChildToFront(homePager);
                            topRoot.updateViewLayout(homePager, homePager.getLayoutParams());
                            if (dragThreshold < currentY - homeY && homePager.getCanScroll()) {
                                homePager.setCanScroll(false);
                            }
                            if (pullAnimView.getLayoutParams().height != 0) {
                                pullAnimView.getLayoutParams().height = 0;
                                pullAnimView.requestLayout();
                            }
                            if (com.nineoldandroids.view.ViewHelper.getAlpha(topHeader.getTopView()) != 1.0f) {
                                com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getTopView(), 1.0f);
                                com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getBottomView(), 1.0f);
                            }

                            if (com.nineoldandroids.view.ViewHelper.getAlpha(topHeader.getRangeView()) != 0.0f) {
                                com.nineoldandroids.view.ViewHelper.setAlpha(topHeader.getRangeView(), 0.0f);
                            }

                            if (com.nineoldandroids.view.ViewHelper.getTranslationY(topHeader.getWebsitesView()) != 0) {
                                com.nineoldandroids.view.ViewHelper.setTranslationY(topHeader.getWebsitesView(), 0);
                            }

                            // The list follows the finger but never rises above titleBarHeight.
                            if (currentY >= titleBarHeight) {
                                com.nineoldandroids.view.ViewHelper.setTranslationY(refreshView, currentY);
                            }
                            // The tab bar slides by its height plus the status bar, in step with
                            // onePart. At 0 it rests at 0; at 1 it is fully hidden.
                            float tabMargin = -((tabParent.getHeight() + BaseApplication.sStatusBarHight) * onePart);
                            if (tabMargin <= 0) {
                                com.nineoldandroids.view.ViewHelper.setTranslationY(tabParent, tabMargin);
                            }
                            // The website strip, ad pager and no-flow tabs trail by (1 - onePart)
                            // of their extents. At onePart 1 they rest at their base positions,
                            // and at 0 they are lifted by their full extent. The blur image fades
                            // in as the list rises toward titleBarHeight.
                            float originWebY = -((topContainer.getHeight() - titleBarHeight) * (1 - onePart));
                            float originWebGridY = -(websiteGrid.getView().getHeight() * (1 - onePart));
                            com.nineoldandroids.view.ViewHelper.setTranslationY(websiteLayout, originWebY + websiteBaseY);
                            if (adPagerManager != null) {
                                adHeight = adPagerManager.getViewPager().getHeight();
                                com.nineoldandroids.view.ViewHelper.setTranslationY(adPagerManager.getViewPager(), originWebGridY);
                            }
                            float noflowOriginY = -((adHeight + websiteGrid.getView().getHeight())
                                    * (1 - onePart));
                            if (noFlowManager != null) {
                                com.nineoldandroids.view.ViewHelper.setTranslationY(noFlowManager.getTabScrollView(), noflowOriginY);
                            }
                            if (mainActivity.getBlurImage() != null
                                    && mainActivity.getBlurImage().getVisibility() == View.VISIBLE) {
                                com.nineoldandroids.view.ViewHelper.setAlpha(mainActivity.getBlurImage(), 1 - onePart);
                            }
                        }
                        touchStartY = event.getRawY();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void lockScrollers() {
        listView.setRefreshDisable(true);
        refreshView.setRefreshDisable(true);
        mainPager.setCanScroll(false);
        homePager.setCanScroll(false);
    }

    /**
     * Animates back to list mode. Extra pages are parked first so homePager shows only the list.
     * The list and website strip then rise to titleBarHeight, the tab bar returns to 0, the ad
     * pager and no-flow tabs slide up by the grid's height (the no-flow tabs also by the ad
     * pager's), the scale view shrinks to 0 and the blur image reaches full alpha. All animators
     * start together.
     */
    public void animateTopUp() {
        if (!animating) {
            animating = true;
            JCVideoPlayerStandard.canPlay = false;
            detachExtraPages();
            topRoot.bringChildToFront(homePager);
            topRoot.updateViewLayout(homePager, homePager.getLayoutParams());
            float progress = com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) / homeY;
            int duration = (int) ((progress <= 0 ? 1 : progress) * 400);

            PageHolder.sIsHomeInner = false;
            com.nineoldandroids.animation.ValueAnimator pullAnim = null;

            if (titleBarHeight == -1) {
                titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            }

            if (pullAnimView.getHeight() != 0) {
                pullAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(pullAnimView.getHeight(), 0);
                pullAnim.addUpdateListener(new HeightUpdateListener2(this));
            }
            com.nineoldandroids.animation.ObjectAnimator tempRefreshAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(refreshView,
                    "translationY", new float[]{titleBarHeight});
            tempRefreshAnimator.addListener(new PagerAnimatorListener(this));

            com.nineoldandroids.animation.ObjectAnimator topScaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getScaleView(), "scaleX", new float[]{0.f});
            com.nineoldandroids.animation.ObjectAnimator topScaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getScaleView(), "scaleY", new float[]{0.f});
            com.nineoldandroids.animation.ObjectAnimator tabAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(tabParent,
                    "translationY", new float[]{0});
            com.nineoldandroids.animation.ObjectAnimator adAnimator = null;
            if (adPagerManager != null) {
                adAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(adPagerManager.getViewPager(),
                        "translationY", new float[]{-websiteGrid.getView().getHeight()});
            }

            com.nineoldandroids.animation.ObjectAnimator noFlowAnimator = null;
            if (noFlowManager != null) {
                int adPagerHeight = adPagerManager != null ? adPagerManager.getViewPager().getHeight() : 0;
                noFlowAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(noFlowManager.getTabScrollView(),
                        "translationY", new float[]{-(websiteGrid.getView().getHeight() + adPagerHeight)});
            }

            com.nineoldandroids.animation.ObjectAnimator websiteAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    websiteLayout, "translationY", new float[]{titleBarHeight});
            com.nineoldandroids.animation.ObjectAnimator rangeAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getRangeView(), "alpha", new float[]{0.f});
            com.nineoldandroids.animation.ObjectAnimator contentAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topContainer, "translationY", new float[]{0});
            com.nineoldandroids.animation.ObjectAnimator blurImageAnimator = null;
            if (mainActivity.getBlurImage() != null) {
                blurImageAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mainActivity.getBlurImage(), "alpha", new float[]{1.0f});
            }
            tempRefreshAnimator.setInterpolator(new DecelerateInterpolator());
            if (adAnimator != null) {
                adAnimator.setDuration(230);
                adAnimator.setInterpolator(new DecelerateInterpolator());
            }
            if (noFlowAnimator != null) {
                noFlowAnimator.setInterpolator(new DecelerateInterpolator());
                noFlowAnimator.setDuration(290);
            }
            websiteAnimator.setInterpolator(new DecelerateInterpolator());
            // Durations for the website strip and the list are 170/350 ms when both no-flow
            // managers exist and 170/230 ms after an over-pull. Otherwise they are 120/170 ms,
            // with the tab bar also at 120 ms. Animators given no duration use the library
            // default.
            if (isNoFlowReady()) {
                websiteAnimator.setDuration(170);
                tempRefreshAnimator.setDuration(350);
            } else if (pulledFully) {
                websiteAnimator.setDuration(170);
                tempRefreshAnimator.setDuration(230);
            } else {
                websiteAnimator.setDuration(120);
                tempRefreshAnimator.setDuration(170);
                tabAnimator.setDuration(120);
            }
            com.nineoldandroids.animation.AnimatorSet group = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.AnimatorSet.Builder builder = group.play(topScaleXAnimator);
            // In theme mode the website strip and topContainer also fade to alpha 0;
            // animateTopDown brings them back.
            if (BaseApplication.isThemeMode) {
                com.nineoldandroids.animation.ObjectAnimator leftOriginAlpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(websiteLayout, "alpha", new float[]{0.0f});
                com.nineoldandroids.animation.ObjectAnimator topLayoutAlpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(topContainer, "alpha", new float[]{0.0f});
                if (pullAnim != null) {
                    builder.with(topScaleYAnimator).with(tabAnimator).with(rangeAnimator)
                            .with(contentAnimator).with(websiteAnimator).with(leftOriginAlpha)
                            .with(topLayoutAlpha).with(pullAnim).with(tempRefreshAnimator);
                } else {
                    builder.with(topScaleYAnimator).with(tabAnimator).with(rangeAnimator)
                            .with(contentAnimator).with(websiteAnimator).with(leftOriginAlpha)
                            .with(topLayoutAlpha).with(tempRefreshAnimator);
                }
            } else {
                if (pullAnim != null) {
                    builder.with(topScaleYAnimator).with(tabAnimator)
                            .with(rangeAnimator).with(contentAnimator).with(websiteAnimator).with(pullAnim)
                            .with(tempRefreshAnimator);
                } else {
                    builder.with(topScaleYAnimator).with(tabAnimator)
                            .with(rangeAnimator).with(contentAnimator).with(websiteAnimator).with(tempRefreshAnimator);
                }
            }

            if (blurImageAnimator != null) {
                builder.with(blurImageAnimator);
            }

            if (adAnimator != null) {
                builder.with(adAnimator);
            }
            if (noFlowAnimator != null) {
                builder.with(noFlowAnimator);
            }

            group.start();
        }
    }

    /**
     * Jumps to list mode without animation. detachExtraPages runs first in every case, but the
     * rest needs topRoot, so it applies only to the home tab. It re-enables pull-to-refresh and
     * outer paging, clears animating and hides topContainer.
     */
    public void resetTopPosition() {
        detachExtraPages();
        if (topRoot != null) {

            topRoot.bringChildToFront(homePager);
            topRoot.updateViewLayout(homePager, homePager.getLayoutParams());
            PageHolder.sIsHomeInner = false;
            if (titleBarHeight == -1) {
                titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
            }
            com.nineoldandroids.view.ViewHelper.setTranslationY(refreshView, titleBarHeight);
            listView.setRefreshDisable(false);
            refreshView.setRefreshDisable(false);
            atHome = true;

            if (mainPager == null) {
                mainPager = mainActivity.getViewPager();
            }
            mainPager.setCanScroll(true);
            homePager.setCanScroll(false);
            animating = false;
            com.nineoldandroids.view.ViewHelper.setTranslationY(topContainer, 0);
            com.nineoldandroids.view.ViewHelper.setTranslationY(websiteLayout, websiteBaseY);
            topContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the header: the list goes to homeY, the tab bar moves above the screen and the
     * website strip goes to websiteBaseY, while the header views return to rest. With scroll false
     * everything takes 10 ms and the extra pages stay parked. scroll and callback are handed to
     * FragmentAnimatorListener on the website animator.
     */
    public void animateTopDown(final boolean scroll, final VoidCallback callback) {
        if (!animating) {
            if (mainPager.getCurrentItem() != 0) {
                mainPager.setCurrentItem(0, false);
            }
            animating = true;
            JCVideoPlayerStandard.canPlay = false;
            if (scroll) {
                attachExtraPages();
            }
            if (websiteLayout != null) {
                websiteLayout.setVisibility(View.VISIBLE);
            }
            topContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams cp = topContainer.getLayoutParams();
            // The collapse methods pin topContainer to headerHeight. Setting it back to
            // WRAP_CONTENT lets the header measure its full content again.
            if (cp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                cp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                topContainer.setLayoutParams(cp);
                topContainer.requestLayout();
            }

            if (adPagerManager != null) {
                adPagerManager.getViewPager().setCurrentItem(adPosition, false);
            }
            PageHolder.sIsHomeInner = true;
            if (tabParent == null) {
                tabParent = mainActivity.getTabParent();
            }
            // The duration scales with the distance still to go. With homeY 500, a list at 100
            // gives 0.8 × 350 = 280 ms. A list at 480 gives 14 ms, which is raised to the 100 ms
            // floor. A list at or past homeY uses the full 350 ms.
            float progress = (homeY - com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView)) / homeY;
            int duration = (int) ((progress <= 0 ? 1 : progress) * 350);
            if (duration < 100) {
                duration = 100;
            }
            if (!scroll) {
                duration = 10;
            }
            com.nineoldandroids.animation.ObjectAnimator tempTabAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(tabParent,
                    "translationY", new float[]{-tabParent.getHeight() - BaseApplication.sStatusBarHight});
            com.nineoldandroids.animation.ObjectAnimator tempContentAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topContainer, "translationY", new float[]{0});
            com.nineoldandroids.animation.ObjectAnimator topScaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getScaleView(), "scaleX", new float[]{0.f});
            com.nineoldandroids.animation.ObjectAnimator topScaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getScaleView(), "scaleY", new float[]{0.f});
            com.nineoldandroids.animation.ObjectAnimator topAlphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getTopView(), "alpha", new float[]{1.f});
            com.nineoldandroids.animation.ObjectAnimator bottomAlphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getBottomView(), "alpha", new float[]{1.f});
            com.nineoldandroids.animation.ObjectAnimator tempRangeAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getRangeView(), "alpha", new float[]{0.f});
            com.nineoldandroids.animation.ObjectAnimator blurImageAnimator = null;
            if (mainActivity.getBlurImage() != null) {
                blurImageAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(mainActivity.getBlurImage(), "alpha", new float[]{0.f});
            }
            com.nineoldandroids.animation.ObjectAnimator leftWebsitesAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
                    topHeader.getWebsitesView(), "translationY", new float[]{0});
            com.nineoldandroids.animation.ObjectAnimator websiteGridAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(websiteGrid.getView(), "translationY", new float[]{0});
            // Theme mode fades the strip and topContainer back in over the same duration; other
            // modes restore full alpha at once.
            if (BaseApplication.isThemeMode) {
                if (com.nineoldandroids.view.ViewHelper.getAlpha(websiteLayout) != 1) {
                    com.nineoldandroids.view.ViewPropertyAnimator.animate(websiteLayout).alpha(1).setInterpolator(new LinearInterpolator()).setDuration(duration);
                }
                if (com.nineoldandroids.view.ViewHelper.getAlpha(topContainer) != 1) {
                    com.nineoldandroids.view.ViewPropertyAnimator.animate(topContainer).alpha(1).setInterpolator(new LinearInterpolator()).setDuration(duration);
                }
            } else {
                // 设置初始透明度为1
                if (com.nineoldandroids.view.ViewHelper.getAlpha(websiteLayout) != 1f) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(websiteLayout, 1f);
                }
                if (com.nineoldandroids.view.ViewHelper.getAlpha(topContainer) != 1f) {
                    com.nineoldandroids.view.ViewHelper.setAlpha(topContainer, 1f);
                }
            }

            com.nineoldandroids.animation.ObjectAnimator adAnimator = null;
            if (adPagerManager != null) {
                adAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(adPagerManager.getViewPager(),
                        "translationY", new float[]{0.f});
            }
            com.nineoldandroids.animation.ObjectAnimator noFlowAnimator = null;
            if (noFlowManager != null) {
                noFlowAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(noFlowManager.getTabScrollView(),
                        "translationY", new float[]{0.f});
            }
            com.nineoldandroids.animation.ObjectAnimator websiteAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(websiteLayout, "translationY", new float[]{websiteBaseY});
            com.nineoldandroids.animation.ObjectAnimator tempRefreshAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(refreshView,
                    "translationY", new float[]{homeY});
            websiteAnimator.addListener(new FragmentAnimatorListener(this, scroll, callback));
            com.nineoldandroids.animation.ValueAnimator pullAnim = null;
            if (pullAnimView.getHeight() != 0) {
                pullAnim = com.nineoldandroids.animation.ValueAnimator.ofFloat(pullAnimView.getHeight(), 0);
                pullAnim.addUpdateListener(new HeightUpdateListener(this));
                pullAnim.setDuration(duration);
            }
            com.nineoldandroids.animation.AnimatorSet rangeGroup = new com.nineoldandroids.animation.AnimatorSet();
            com.nineoldandroids.animation.AnimatorSet.Builder builder = rangeGroup.play(tempTabAnimator);
            if (pullAnim != null) {
                builder.with(tempContentAnimator).with(topScaleXAnimator).with(topScaleYAnimator)
                        .with(topAlphaAnimator)
                        .with(bottomAlphaAnimator)
                        .with(tempRangeAnimator).with(leftWebsitesAnimator)
                        .with(websiteGridAnimator)
                        .with(websiteAnimator).with(tempRefreshAnimator).with(pullAnim);
            } else {
                builder.with(tempContentAnimator).with(topScaleXAnimator)
                        .with(topScaleYAnimator).with(topAlphaAnimator)
                        .with(bottomAlphaAnimator)
                        .with(tempRangeAnimator).with(leftWebsitesAnimator)
                        .with(websiteGridAnimator)
                        .with(websiteAnimator).with(tempRefreshAnimator);
            }

            if (blurImageAnimator != null) {
                builder.with(blurImageAnimator);
            }

            if (adAnimator != null) {
                builder.with(adAnimator);
            }
            if (noFlowAnimator != null) {
                builder.with(noFlowAnimator);
            }
            // setDuration on the set is applied to every child, so each part, pullAnim included,
            // runs for the computed time.
            rangeGroup.setDuration(duration);
            rangeGroup.start();
        }
    }

    @Override
    public void refreshAndScrollToTop() {
        listView.setSelection(0);
        refreshView.setRefreshingAnimated(true, true);
    }

    /**
     * Ends a transition. With isFromWelcome it settles header mode: refresh is off, homePager
     * pages instead of the outer pager, the header is in front, and a ScrollToTopTask runs 50 ms
     * later. In all cases video playback is allowed again and animating is cleared.
     */
    void finishTopTransition(boolean isFromWelcome) {
        if (isFromWelcome) {
            listView.setRefreshDisable(true);
            refreshView.setRefreshDisable(true);
            atHome = false;
            if (mainPager == null) {
                mainPager = mainActivity.getViewPager();
            }
            mainPager.setCanScroll(false);
            homePager.setCanScroll(true);
            topRoot.bringChildToFront(topContainer);
            topRoot.updateViewLayout(topContainer, topContainer.getLayoutParams());
            uiHandler.postDelayed(new ScrollToTopTask(this), 50);
        }
        JCVideoPlayerStandard.canPlay = true;
        animating = false;
    }

    /**
     * Sets header mode at once without animation, placing the list at homeY, the strip at
     * websiteBaseY and topContainer at 0. isFromWelcome additionally moves paging from the outer
     * pager to homePager and brings the header to the front.
     */
    public void restoreTopState(boolean isFromWelcome) {
        if (mainPager.getCurrentItem() != 0) {
            mainPager.setCurrentItem(0, false);
        }
        PageHolder.sIsHomeInner = true;

        if (com.nineoldandroids.view.ViewHelper.getTranslationY(tabParent) != -tabParent.getHeight()) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(tabParent, -tabParent.getHeight());
        }
        ViewGroup.LayoutParams lp = topContainer.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            topContainer.setLayoutParams(lp);
            topContainer.requestLayout();
        }
        if (topContainer != null) {
            topContainer.setVisibility(View.VISIBLE);
        }
        if (pullAnimView.getMeasuredHeight() != 0) {
            pullAnimView.getLayoutParams().height = 0;
            pullAnimView.requestLayout();
        }

        // Pivots the header's top view around a point centred horizontally and above the view. A
        // headerHeight of 420 gives a pivot Y of -100.
        float realHeight = -(float) headerHeight / 4.2f;
        if (com.nineoldandroids.view.ViewHelper.getPivotY(topHeader.getTopView()) != realHeight) {
            com.nineoldandroids.view.ViewHelper.setPivotX(topHeader.getTopView(), BaseApplication.screenWidth / 2);
            com.nineoldandroids.view.ViewHelper.setPivotY(topHeader.getTopView(), realHeight);
        }
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(websiteLayout) != websiteBaseY) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(websiteLayout, websiteBaseY);
        }
        if (websiteLayout != null) {
            websiteLayout.setVisibility(View.VISIBLE);
        }

        if (com.nineoldandroids.view.ViewHelper.getTranslationY(refreshView) != homeY) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(refreshView, homeY);
        }
        listView.setRefreshDisable(true);
        refreshView.setRefreshDisable(true);
        atHome = false;
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(topContainer) != 0) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(topContainer, 0);
        }
        // enable scroller
        if (isFromWelcome) {
            mainPager.setCanScroll(false);
            homePager.setCanScroll(true);
            topContainer.bringToFront();

            refreshView.requestLayout();
        }
        if (com.nineoldandroids.view.ViewHelper.getAlpha(topContainer) != 1) {
            // After the special-version page has been shown, the fade-in waits one second.
            if (isFromWelcome && specialVersionShown) {
                topContainer.postDelayed(new FadeInTask(this), 1000);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(topContainer, 1);
            }
        }
    }

    /**
     * Stores the current time and its formatted text only the first time a channel type is seen,
     * that is while its stored time is 0.
     */
    private void ensureRefreshTime() {
        long refreshLong = PrefUtil.getLong(AppContextHolder.getContext(),
                AppConstants.refreshTimeKey + type, 0L);
        if (refreshLong == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            String formatTime = AppContextHolder.formatRefreshTime(currentTimeMillis, refreshLong);
            PrefUtil.putLong2(AppContextHolder.getContext(),
                    AppConstants.refreshTimeKey + type, currentTimeMillis);
            PrefUtil.putString(AppContextHolder.getContext(), "refresh_time_format" + type,
                    formatTime);
        }
    }

    /**
     * Clears pendingIds and refills pendingNews from topNewsList. It writes newsIdsBuffer's text
     * as this type's id pref.
     */
    final void saveNewsIds() {
        if (topNewsList != null) {
            pendingNews.clear();
            pendingIds.delete(0, pendingIds.length());
            for (TopNewsInfo info : topNewsList) {
                PrefUtil.putString(AppContextHolder.getContext(),
                        AppConstants.top20NewsIdKey + type,
                        newsIdsBuffer.toString());
                pendingNews.add(info);
            }
        }
    }

    /**
     * mCurRefreshType decides the direction. For "next", pendingNews and half its size go to
     * addBaiduAbTolist (10 items give 5), cached rows are dropped first if the list came from the
     * cache, and the batch is appended. Any other type inserts a fresh divider at the top of the
     * old rows and then puts the batch before it.
     */
    private void mergeNewsList() {
        if (topNewsList != null) {
            if (mCurRefreshType.equals("next")) {
                // pull up
                if (pendingNews != null && pendingNews.size() > 0) {
                    addBaiduAbTolist(pendingNews, pendingNews.size() / 2);
                }
                if (usingCache && cachedTopNews != null && cachedTopNews.size() > 0) {
                    cachedTopNews.clear();
                    cachedTopNews = null;
                    usingCache = false;
                    getNewsList().clear();
                }
                getNewsList().addAll(pendingNews);
            } else {
                if (getNewsList() != null && getNewsList().size() > 0) {
                    insertDividerFlag();
                }
                // pull down
                getNewsList().addAll(0, pendingNews);
            }
        }
    }

    /**
     * Removes every earlier divider row, stepping i back after each removal so that the row
     * sliding into its place is checked too. It then adds one divider at position 0 and passes the
     * list with position 0 to addBaiduAbTolist.
     */
    private void insertDividerFlag() {
        if (getNewsList() != null && getNewsList().size() > 0) {
            int removed = 0;
            for (int i = 0; i < getNewsList().size(); i++) {
                if ("divider_flag".equals(getNewsList().get(i).getType())) {
                    getNewsList().remove(i);
                    i--;
                    removed = 1;
                }
            }
        }
        TopNewsInfo info = new TopNewsInfo();
        info.setType("divider_flag");
        getNewsList().add(0, info);
        addBaiduAbTolist(getNewsList(), 0);
    }

    /**
     * With rows, the success view is shown, refreshing stops after 500 ms, the validity time is
     * extended and the batch is merged. The adapter's state is reset to normal so load-more can
     * trigger again, and a "refresh" load posts the update-count text. With no rows, the error
     * view replaces the list only if nothing is shown yet.
     */
    public void onNewsLoaded() {
        hideLoadingProgress();
        if (topNewsList != null && topNewsList.size() > 0) {
            showSuccessedView(true);
            uiHandler.postDelayed(new StopRefreshTask(this), 500);
            saveValidTime();
            mergeNewsList();
            if (adapter != null) {
                adapter.currentLoadState = stateNormal;
            }
            if (mCurRefreshType.equals("refresh")) {
                Message message = notifyHandler.obtainMessage();
                message.what = 0;
                message.obj = String.format(AppContextHolder.getContext().getString(R.string.tips_update_count),
                        topNewsList.size());
                notifyHandler.sendMessage(message);
                notifyHandler.sendEmptyMessageDelayed(1, 1700);
            }
        } else {
            if (getNewsList() == null || getNewsList().size() == 0) {
                showSuccessedView(false);
                showErrorView(true);
            }
            uiHandler.postDelayed(new StopRefreshAltTask(this), 2000);
            // Message 0 carries the text, and message 1 follows 1.7 s later. Dropping a pending
            // message 1 first keeps an older one from arriving early during the new text.
            notifyHandler.removeMessages(1);
            Message message = notifyHandler.obtainMessage();
            message.what = 0;
            message.obj = AppContextHolder.getContext().getString(R.string.net_error);
            notifyHandler.sendMessage(message);
            notifyHandler.sendEmptyMessageDelayed(1, 1700);
        }
        if (adapter != null && getNewsList() != null) {
            adapter.setItems(getNewsList());
        }
        setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Ignored while loading and before onLoad has created dataLoader.
        if (!isLoading() && dataLoader != null) {
            TaskExecutor.getInstance().execute(new LoadCacheTask(this));
        }
    }

    /**
     * Stores the current time plus 20 minutes (1,200,000 ms) under the key type + "validTime".
     */
    private void saveValidTime() {
        Long valid = System.currentTimeMillis() + 1000 * 60 * 20; // valid 20mins
        PrefUtil.putLong2(AppContextHolder.getContext(), this.type + "validTime", valid.longValue());
    }

    /**
     * Replaces the stored news with this batch through urlProvider and records the refresh time.
     * An empty or null batch changes nothing.
     */
    final void saveNewsCache() {
        if (topNewsList != null && topNewsList.size() > 0) {
            if (urlProvider != null) {
                urlProvider.clearCache();
                urlProvider.saveNews(topNewsList, 0);
            }
            saveValidTime();
            long currentTimeMillis = System.currentTimeMillis();
            PrefUtil.putLong2(AppContextHolder.getContext(), AppConstants.refreshTimeKey + this.type,
                    currentTimeMillis);
        }
    }

    /**
     * An empty list first switches to the refresh state view. The reload runs on TaskExecutor and
     * is skipped while loading.
     */
    public void reloadNews(int count) {
        if (!isLoading()) {
            if (getNewsList().size() == 0) {
                setRefreshStateView();
            }
            TaskExecutor.getInstance().execute(new ReloadCacheTask(this));
        }
    }

    private void loadDbData() {
        TaskExecutor.getInstance().execute(new InitUrlProviderTask(this));
    }

    /**
     * The home tab pushes the theme into each header part that exists, the web panel and the list.
     * Other tabs refresh only their list and loading page. Both then update the refresh view's
     * alpha, reapply the divider and run callback synchronously.
     */
    public void applyTransparentTheme(VoidCallback callback) {
        if (isHome()) {
            if (noFlowManager != null) {
                noFlowManager.clearListener(null);
            }
            if (adPagerManager != null) {
                adPagerManager.applyTransparentTheme(null);
            }
            if (websiteGrid != null) {
                websiteGrid.applyTransparentTheme(null);
            }
            if (quickNav != null) {
                quickNav.refreshAdapter();
                quickNav.setTransparentBackground();
            }
            if (webViewPanel != null) {
                webViewPanel.applyThemeMode();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (topHeader != null) {
                topHeader.applyTransparentTheme(null);
            }
            if (pullAnimView != null) {
                // 设置进度view背景色和前景色
                pullAnimView.setAniForeColor(0);
                pullAnimView.setAniBackColor(0x20000000);
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getLoadingPage() != null) {
                getLoadingPage().setMode();
            }
        }
        if (refreshView != null) {
            refreshView.updateAlpha();
        }
        applyDivider();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Same steps as applyTransparentTheme for the day look. The pull view gets a white foreground
     * on R.color.bg_titlebar.
     */
    public void applyDayTheme(VoidCallback callback) {
        if (isHome()) {
            if (noFlowManager != null) {
                noFlowManager.addListener(null);
            }
            if (adPagerManager != null) {
                adPagerManager.applyDefaultTheme(null);
            }
            if (websiteGrid != null) {
                websiteGrid.applyDayTheme(null);
            }
            if (quickNav != null) {
                quickNav.refreshAdapter();
                quickNav.setWhiteBackground();
            }
            if (pullAnimView != null) {
                // 设置进度view背景色和前景色
                pullAnimView.setAniForeColor(0xffffffff);
                pullAnimView.setAniBackColor(getResources().getColor(R.color.bg_titlebar));
            }
            if (webViewPanel != null) {
                webViewPanel.applyDayTheme();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (topHeader != null) {
                topHeader.applyDayTheme(null);
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getLoadingPage() != null) {
                getLoadingPage().setMode();
            }
        }
        if (refreshView != null) {
            refreshView.updateAlpha();
        }
        applyDivider();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Same steps for night mode. The pull view gets the same two colors that initTopLayout uses
     * when night mode is on.
     */
    public void applyNightTheme(VoidCallback callback) {
        if (isHome()) {
            if (noFlowManager != null) {
                noFlowManager.removeListener(null);
            }
            if (adPagerManager != null) {
                adPagerManager.applyNightTheme(null);
            }
            if (websiteGrid != null) {
                websiteGrid.applyNightTheme(null);
            }
            if (quickNav != null) {
                quickNav.refreshAdapter();
                quickNav.setNightBackground();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (webViewPanel != null) {
                webViewPanel.applyNightTheme();
            }
            if (pullAnimView != null) {
                // 设置进度view背景色和前景色
                pullAnimView.setAniBackColor(0xff303030);
                pullAnimView.setAniForeColor(0xff222222);
            }
            if (topHeader != null) {
                topHeader.applyNightTheme(null);
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getLoadingPage() != null) {
                getLoadingPage().setMode();
            }
        }
        if (refreshView != null) {
            refreshView.updateAlpha();
        }
        applyDivider();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Takes one of two paths. With useCachedTopNews set, cachedTopNews is copied into topNewsList
     * and usingCache is marked, so the next "next" merge replaces those rows. Otherwise dataLoader
     * fetches a "next" batch on the calling thread, and a non-empty batch is saved as the cache.
     * An empty result returns STATE_REFRESH; otherwise check(topNewsList) decides.
     */
    @Override
    public LoadingPage.PageState onLoad(String type) {
        setLoading(true);
        mainActivity = (MainActivity) this.getActivity();
        if (dataLoader == null) {
            dataLoader = new NewsDataLoader(pageController, this.type, BaseApplication.ime);
        }
        LoadingPage.PageState state;
        if (useCachedTopNews) {
            if (topNewsList == null) {
                topNewsList = new ArrayList<TopNewsInfo>();
            } else {
                topNewsList.clear();
            }
            topNewsList.addAll(cachedTopNews);
            setLoading(false);
            usingCache = true;
            useCachedTopNews = false;
            state = topNewsList != null && topNewsList.size() != 0 ? check(topNewsList)
                    : LoadingPage.PageState.STATE_REFRESH;
        } else {
            mCurRefreshType = "next";
            List<TopNewsInfo> list = (List<TopNewsInfo>) dataLoader.getData(mCurRefreshType, BaseApplication.ime);
            if (list != null && list.size() > 0) {
                topNewsList = list;
                saveNewsCache();
            } else {
                topNewsList = null;
            }
            setLoading(false);
            state = topNewsList != null && topNewsList.size() != 0 ? check(topNewsList)
                    : LoadingPage.PageState.STATE_REFRESH;
        }
        return state;
    }

    /**
     * Needs a non-empty newsList. The last row's rowkey marks where urlProvider stores the new
     * batch.
     */
    final List<TopNewsInfo> loadNextPage() {
        int position = newsList.size() - 1;
        String newsId = newsList.get(position).getRowkey();
        mCurRefreshType = "next";
        List<TopNewsInfo> list = (List<TopNewsInfo>) dataLoader.getData(mCurRefreshType, BaseApplication.ime);
        if (list != null && list.size() > 0) {
            urlProvider.saveNewsAfter(list, newsId);
        }
        return list;
    }

    @Override
    public void loadMore() {
        // Starts a new thread on every call. The adapter calls this when the row five from the end
        // is bound.
        new LoadMoreThread(this).start();
    }

    public NewsListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setPager(NewsPageController controller) {
        pageController = controller;
    }

    @Override
    public void initDBData() {
        loadDbData();
    }

    /**
     * Moves topNewsList into newsList through saveNewsIds and mergeNewsList, then hands the list
     * to the adapter. While cached rows are shown, message 1 goes to uiHandler at once.
     */
    @Override
    public void refreshListView() {
        saveNewsIds();
        mergeNewsList();
        if (adapter != null) {
            adapter.setItems(getNewsList());
        }
        if (usingCache && cachedTopNews != null && cachedTopNews.size() > 0) {
            uiHandler.sendEmptyMessageDelayed(1, 0);
        }
    }

    /**
     * Inside the web page with back history, goes back in the WebView and flags the press in
     * MainActivity. Otherwise it moves homePager one page left with animation. Ignored while
     * detached or animating.
     */
    public void goBack() {
        if (isAdded() && !animating) {
            if (pagerAdapter != null && webViewPanel != null && isInWebPage()
                    && webViewPanel.getWebView() != null && webViewPanel.getWebView().canGoBack()) {
                MainActivity.sClickBackPressed = true;
                webViewPanel.getWebView().goBack();
            } else if (homePager != null && homePager.getCurrentItem() > 0) {
                homePager.setCurrentItem(homePager.getCurrentItem() - 1);
            }
        }
    }

    private void ensureWebNavigator() {
        if (webNavigator == null) {
            webNavigator = new WebNavigator(mainActivity);
        }
    }

    public WebNavigator getWebNavigator() {
        ensureWebNavigator();
        return webNavigator;
    }

    /**
     * Goes forward in the web page when it can. Otherwise, once a web panel exists, it jumps to
     * the last page without animation.
     */
    public void goForward() {
        if (isAdded() && !animating) {
            if (pagerAdapter != null && webViewPanel != null
                    && webViewPanel.getWebView() != null
                    && isInWebPage() && webViewPanel.getWebView().canGoForward()) {
                webViewPanel.getWebView().goForward();
            } else if (webViewPanel != null && homePager != null) {
                homePager.setCurrentItem(pageViews.size() - 1, false);
            }
        }
    }

    /**
     * Applies on the home tab with the outer pager on its first item. From a page above 1 it
     * restores the header state and shows page 0 at once; from page 1 it scrolls back. On page 0
     * in list mode it refreshes once data is loaded, or reloads home data when nothing is loading.
     * In header mode it pages to 1. Other cases post a scroll-to-first-tab task after 120 ms.
     */
    public void onTabReselected() {
        if (isAdded() && !animating) {
            if (PageHolder.page == 0 && isAdded()
                    && titleName.equals(getResources().getString(R.string.tab_toutiao))
                    && mainActivity.getViewPager().getCurrentItem() == 0 && refreshView != null) {
                if (homePager != null && homePager.getCurrentItem() != 0) {
                    if (homePager.getCurrentItem() > 1) {
                        restoreTopState(false);
                        homePager.setCurrentItem(0, false);
                    } else {
                        homePager.setCurrentItem(0, true);
                    }
                } else {
                    if (titleBarHeight == -1) {
                        // A title_height of 48 with topOffset 0 gives 48; a positive topOffset
                        // lowers it.
                        titleBarHeight = -(topOffset - getResources().getDimensionPixelSize(
                                R.dimen.title_height));
                    }
                    if (atHome) {
                        if (isDataLoaded()) {
                            if (refreshView != null) {
                                refreshView.setRefreshing(false);
                            }
                            uiHandler.postDelayed(new RefreshDelayTask(this), 120);
                        } else if (!BaseApplication.isLoadingWebsite && mainActivity != null
                                && !mainActivity.isShowProgress()) {
                            mainActivity.showProgress();
                            loadHomeData();
                        }
                    } else if (homePager != null) {
                        homePager.setCurrentItem(1, true);
                    }
                }
            } else if (mainActivity != null) {
                uiHandler.postDelayed(new ScrollToFirstTabTask(this), 120);
            }
        } else if (mainActivity != null) {
            uiHandler.postDelayed(new ScrollToFirstTabAltTask(this), 120);
        }
    }

    /**
     * Page 2 is where openUrlInPanel's panel lands when it becomes the third page.
     */
    public boolean isInWebPage() {
        return homePager != null && homePager.getCurrentItem() == 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MainActivity mAct = mainActivity;
        // Returning from request 1 with IntegralActivity.isGo set goes back to page 0 and list
        // mode, then clears the flag.
        if (requestCode == 1 && IntegralActivity.isGo) {
            homePager.setCurrentItem(0, false);
            animateTopUp();
            IntegralActivity.isGo = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void resetIntegral() {
        if (homePager != null) {
            homePager.setCurrentItem(0, false);
            animateTopUp();
            IntegralActivity.isGo = false;
        }
    }

    /**
     * 重置特殊机型
     */
    public void resetSpecialVersion() {
        // Needs the app detail page at index 1. It is replaced by the quick navigation view and a
        // new adapter is installed, because MyPagerAdapter keeps the default getItemPosition, and
        // a plain notify would keep showing the old page.
        homePager.setCurrentItem(0, false);
        View remove = pageViews.remove(1);
        homePager.removeView(remove);
        appDetailView.release();
        appDetailView = null;
        pageViews.add(1, quickNav.getRootView());
        specialVersionShown = false;
        pagerAdapter = new MyPagerAdapter(pageViews);
        homePager.setAdapter(pagerAdapter);
        homePager.requestLayout();
        homePager.setFocusable(true);
    }

    public TopHeaderView getTopHeader() {
        return topHeader;
    }

    public List<TopNewsInfo> getNewsList() {
        return newsList;
    }

    /**
     * Renders news rows by view type. With a fragment and at least one item, one extra row at the
     * end is the load-more footer. Titles of news whose URL appears in the "news_ids_cache" string
     * get the read color, and openNewsDetail adds URLs to that string.
     */
    public static class NewsListAdapter extends BaseAdapter {
        /**
         * Footer position that buildLoadMoreView last built. getItemView resets it to 0 when a
         * bound position is more than 8 rows away.
         */
        private int loadMoreIndex;
        private int textSize;
        private LinearLayout loadMoreLayout;
        private TextView loadMoreError;
        private LinearLayout loadMoreContainer;
        List<TopNewsInfo> items = new ArrayList<TopNewsInfo>();
        /**
         * The image sizes start at -1 and are computed once in refreshImageSizes.
         */
        private int gridWidth = -1;
        private int gridHeight = -1;
        private int topWidth = -1;
        private int topHeight = -1;
        private boolean hasRefresh = true;
        private int coverWidth = -1;
        private int coverHeight = -1;
        /**
         * The video row being played and the playing flag. NewsFragment.stopVideo resets both.
         */
        public int playingPosition = -1;
        public boolean playing = false;
        public String videoKey = "";
        BaseFragment fragment;
        /**
         * Load-more state of this list, one of the NewsFragment state values. onNewsLoaded sets it
         * back to stateNormal after a successful load.
         */
        int currentLoadState = NewsFragment.stateNormal;
        Activity activity;
        private LayoutInflater inflater;
        private int dateTextSize;

        /**
         * Image sizes and text size are computed before the inflater is created. dateTextSize is
         * fixed at 10.
         */
        public NewsListAdapter(List<TopNewsInfo> items, Activity activity, BaseFragment context) {
            this.items = items;
            this.fragment = context;
            this.activity = activity;
            refreshImageSizes();
            updateTextSize();
            inflater = LayoutInflater.from(activity);
            dateTextSize = 10;
        }

        public void setItems(List<TopNewsInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<TopNewsInfo> getItems() {
            return items;
        }

        /**
         * Non-home lists use the user's "text_size" pref, 16 by default. The home list and an
         * adapter without a fragment use 16. It reruns on every notifyDataSetChanged, so a changed
         * pref applies at the next redraw.
         */
        private void updateTextSize() {
            if (fragment != null && !fragment.isHome()) {
                textSize = PrefUtil.getInt(AppContextHolder.getContext(), "text_size", 16);
            } else {
                textSize = 16;
            }
        }

        /**
         * The order of the checks decides the label when several flags are set; for example, an
         * item with both isTuiguang and isRe gets 0. -1 means no label, and the row then shows its
         * date instead.
         */
        public int getItemKind(TopNewsInfo news) {
            if (news.isTuiguang()) {
                return 0;
            } else if (news.isJian()) {
                return 5;
            } else if (news.isRe()) {
                return 1;
            } else if (news.isVedio()) {
                return 2;
            } else if (news.isZhuanti()) {
                return 3;
            } else if (news.isNuan()) {
                return 6;
            } else if (news.isTu()) {
                return 4;
            } else {
                return -1;
            }
        }

        /**
         * With screenWidth 1080 and density 3, grid cells are (1080 - 126) / 3 = 318 wide and 318
         * × 10/16 = 198 high. The top image is 1080 - 63 = 1017 wide and 1017 × 5/14 = 363 high,
         * and the cover is 1017 by 435.
         */
        private void refreshImageSizes() {
            if (activity != null) {
                if (this.gridWidth == -1) {
                    float density = activity.getResources().
                            getDisplayMetrics().density;
                    this.gridWidth = (BaseApplication
                            .screenWidth - ((int) (density * 42.0f))) / 3;
                    this.gridHeight = (int) (this.gridWidth * 10f / 16f);
                }
                if (this.topWidth == -1) {
                    float density = activity.getResources().
                            getDisplayMetrics().density;
                    this.topWidth = BaseApplication.screenWidth
                            - ((int) (density * 21.0f));
                    this.topHeight = (int) (this.topWidth * 5f / 14f);
                }
                if (this.coverWidth == -1) {
                    float density = activity.getResources().
                            getDisplayMetrics().density;
                    this.coverWidth = BaseApplication.screenWidth
                            - ((int) (density * 21.0f));
                    this.coverHeight = (int) (this.coverWidth * 3f / 7f);
                }
            }
        }

        /**
         * The last row is the footer whenever a fragment is set. Otherwise divider rows come
         * first, then video news, then picture news with a non-empty lbimg list. The remaining
         * rows go by mini image count: one, two or none give ICON_1, and three or more give
         * ICON_3.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if (fragment != null && (getCount() - 1 == position)) {
                type = BaseFragment.LAST_ONE;
            } else {
                TopNewsInfo topNewsInfo = items.get(position);
                if ("divider_flag".equals(topNewsInfo.getType())) {
                    type = BaseFragment.ITEMTYPE_REFRESH;
                } else if (topNewsInfo.getVideonews() == 1) {
                    type = BaseFragment.ITEMTYPE_VEDIONEWS;
                } else if (topNewsInfo.getIspicnews() == 1
                        && topNewsInfo.getLbimg() != null
                        && topNewsInfo.getLbimg().size() > 0) {
                    type = BaseFragment.ITEMTYPE_TOPNEWS;
                } else {
                    if (items.get(position).getMiniimg_size() < 3
                            && items.get(position).
                            getMiniimg_size() > 0) {
                        type = BaseFragment.ITEMTYPE_ICON_1;
                    } else if (items.get(position).getMiniimg_size() >= 3) {
                        type = BaseFragment.ITEMTYPE_ICON_3;
                    } else {
                        type = BaseFragment.ITEMTYPE_ICON_1;
                    }
                }
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return fragment != null ? 7 : 6;
        }

        @Override
        public int getCount() {
            // With a fragment, 20 items give 21 rows, the last being the footer. An empty list
            // shows no footer at all.
            return fragment != null && items.size() > 0 ? items.size() + 1
                    : items.size();
        }

        @Override
        public Object getItem(int position) {

            // The footer position is out of range here and yields null.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Refreshes the text size before the list redraws.
            updateTextSize();
            super.notifyDataSetChanged();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            return getItemView(position, convertView, parent, null);
        }

        /**
         * Records the URL in the comma-separated "news_ids_cache": empty gives "u1", then "u1,u2",
         * and a URL already contained in the string is not added again. The adapter redraws 300 ms
         * later so the row takes the read color. The detail activity then starts with the bundle
         * under "topnewsinfo" and a slide transition.
         */
        public void openNewsDetail(int position, TopNewsInfo news) {
            String prevIds = CacheUtil.loadString(AppContextHolder.getContext(), "news_ids_cache", "");
            String newsId = news.getUrl();
            if (TextUtils.isEmpty(prevIds)) {
                CacheUtil.saveString(AppContextHolder.getContext(),
                        "news_ids_cache", newsId);
            } else {
                if (newsId != null && !prevIds.contains(newsId)) {
                    prevIds += "," + newsId;
                    CacheUtil.saveString(AppContextHolder.getContext(),
                            "news_ids_cache", prevIds);
                }
            }
            AppContextHolder.getMainHandler().postDelayed(new NotifyAdapterRunnable(this), 300);
            Intent it = new Intent(AppContextHolder.getContext(), NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", AppInstallChecker.getVersionName(activity));
            bundle.putString("idx", String.valueOf(position));
            bundle.putString("imei", BaseApplication.ime);
            bundle.putString("url", news.getUrl());
            bundle.putString("topic", news.getTopic());
            bundle.putString("date", news.getDate());
            // The fragment's channel type takes precedence over the item's own type.
            if (fragment != null) {
                bundle.putString("type", fragment.type);
            } else {
                bundle.putString("type", news.getType());
            }
            bundle.putString("recommendtype", news.getRecommendtype());
            // Without mini images the image URL is passed as "".
            String imageUrl = "";
            if (news.getMiniimg() != null && news.getMiniimg().size() > 0) {
                imageUrl = news.getMiniimg().get(0).getSrc();
            }
            bundle.putString("imageurl", imageUrl);
            bundle.putSerializable("info", news);
            it.putExtra("topnewsinfo", bundle);
            new FavoriteDao(activity).setNewsInfo(news);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setLastUrlIntent(it);
            }
            activity.startActivity(it);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        /**
         * Negative positions and the footer are ignored. Rows whose type matches the ad flag
         * checked below go to the ad manager's clickAd. Only the four news view types open the
         * detail page, so divider rows do nothing here.
         */
        public void onItemBound(int type, int i, List<TopNewsInfo> list,
                                View view) {
            if (i >= 0 && type != BaseFragment.LAST_ONE) {
                TopNewsInfo news = list.get(i);
                if (news.getType() != null
                        && news.getType().equals("baidu_flag")) {
                    // baidu ads
                    BaiduAdManager.getInstance(activity).
                            clickAd(view, news);
                } else if (type == BaseFragment.ITEMTYPE_ICON_3
                        || type == BaseFragment.ITEMTYPE_ICON_1
                        || type == BaseFragment.ITEMTYPE_TOPNEWS
                        || type == BaseFragment.ITEMTYPE_VEDIONEWS) {
                    openNewsDetail(i, news);
                }
            }
        }

        /**
         * The load-more trigger fires when the row five from the end is bound, for example
         * position 16 of 21 rows, while the state is normal or error. In the no-more state it does
         * not fire.
         */
        public View getItemView(final int position, View convertView,
                                ViewGroup parent, Object data) {
            if (getCount() - position == 5
                    && (currentLoadState == NewsFragment.stateError
                    || currentLoadState == NewsFragment.stateNormal)
                    && fragment != null) {
                fragment.loadMore();
            }
            // 刷新点击之后两个相隔太大了，需要重新生成
            if (Math.abs(position - loadMoreIndex) > 8) {
                loadMoreIndex = 0;
            }
            TopNewsInfo info = (TopNewsInfo) getItem(position);
            int type = this.getItemViewType(position);
            if (type == BaseFragment.ITEMTYPE_TOPNEWS) {
                convertView = buildTopNewsView(convertView, info);
            } else if (type == BaseFragment.ITEMTYPE_ICON_1) {
                convertView = buildIconNewsView(convertView, info);
            } else if (type == BaseFragment.ITEMTYPE_ICON_3) {
                convertView = buildThreeImageView(convertView, info);
            } else if (type == BaseFragment.LAST_ONE && fragment != null) {
                convertView = buildLoadMoreView(position);
            } else if (type == BaseFragment.ITEMTYPE_REFRESH) {
                convertView = buildRefreshDivider(info);
            } else if (type == BaseFragment.ITEMTYPE_VEDIONEWS) {
                convertView = buildVideoView(convertView, info, position);
            }
            return convertView;
        }

        /**
         * Inflates only when no recycled view is given, and then sizes the image to topWidth ×
         * topHeight. Theme colors are set only while the fragment is attached or when there is no
         * fragment. Labelled rows show a kind label in size-8 text instead of the date.
         */
        private View buildTopNewsView(View view, TopNewsInfo info) {
            ItemHolderTop holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_news_topnews, null,
                        false);
                holder = new ItemHolderTop();
                holder.titleView = (TextView) view.findViewById(R.id.txt_toptitle);
                holder.imageView = (ImageView) view.findViewById(R.id.img_topnews);
                holder.sourceView = (TextView) view.findViewById(R.id.tv_source);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.width = this.topWidth;
                params.height = this.topHeight;
                holder.imageView.setLayoutParams(params);
            } else {
                holder = (ItemHolderTop) view.getTag();
            }
            holder.titleView.setTextSize(textSize);

            if (info != null) {
                holder.titleView.setText(info.getTopic());
            }
            holder.sourceView.setText(info.getSource());

            if (fragment == null
                    || (fragment != null && fragment.isAdded())) {
                if (BaseApplication.isThemeMode) {
                    view.setBackgroundResource(R.color.transparent);
                    holder.titleView.setTextColor(0xffffffff);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 1);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                } else if (BaseApplication.isNightMode) {
                    view.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.titleView.setTextColor(activity.getResources()
                            .getColor(R.color.night_tv_topic));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 0.8f);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                } else {
                    view.setBackgroundResource(R.drawable.listview_item_backgroud);
                    holder.titleView.setTextColor(0xffffffff);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 1);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                }
            }
            int kind = getItemKind(info);
            if (kind == -1) {
                String date;
                // For SubscribeNewsFragment, the ts field is parsed as a number and formatted.
                // Other fragments format the date string.
                if (fragment != null && fragment instanceof SubscribeNewsFragment) {
                    date = AppContextHolder.formatDate(StringUtil.parseNumber(info.getTs()));
                } else {
                    date = AppContextHolder.formatDate(info.getDate());
                }

                TextView timeView = holder.timeView;
                holder.timeView.setTextSize(dateTextSize);
                timeView.setText(date);
                timeView.setBackgroundColor(0);
                if (fragment == null
                        || (fragment != null && fragment.isAdded())) {
                    if (BaseApplication.isNightMode) {
                        timeView.setTextColor(activity.getResources()
                                .getColor(R.color.night_source));
                    } else {
                        timeView.setTextColor(activity.getResources()
                                .getColor(R.color.day_source));
                    }
                }
            } else {
                TextView timeView = holder.timeView;
                holder.timeView.setTextSize(8);
                AppContextHolder.showKindLabel(timeView, kind);
            }
            // Read state: a URL contained in the stored comma-separated string overrides the
            // theme's title color with the read color.
            String hoslIds = CacheUtil.loadString(AppContextHolder.getContext(),
                    "news_ids_cache", "");
            String url = info.getUrl();
            if (fragment == null
                    || (fragment != null && fragment.isAdded())) {
                if (url != null && hoslIds != null && hoslIds.contains(url)) {
                    if (BaseApplication.isThemeMode) {
                        holder.titleView.setTextColor(0xbbffffff);
                    } else if (BaseApplication.isNightMode) {
                        holder.titleView.setTextColor(activity.getResources()
                                .getColor(R.color.item_selected_night));
                    } else {
                        holder.titleView.setTextColor(activity.getResources().
                                getColor(R.color.item_selected));
                    }
                } else {
                    if (BaseApplication.isThemeMode) {
                        holder.titleView.setTextColor(0xffffffff);
                    } else if (BaseApplication.isNightMode) {
                        holder.titleView.setTextColor(activity
                                .getResources().getColor(R.color.night_tv_topic));
                    } else {
                        holder.titleView.setTextColor(activity
                                .getResources().getColor(R.color.ss_comment_triple_section_bg_night));
                    }
                }
            }
            holder.titleView.setTextSize(textSize);
            String url1 = null;
            if (info != null && info.getLbimg().size() != 0) {
                url1 = info.getLbimg().get(0).getSrc();
            }
            if (!TextUtils.isEmpty(url1)) {
                if (fragment != null) {
                    ImageLoader.loadForFragment(fragment, url1, holder.imageView);
                } else {
                    ImageLoader.loadForContext(activity, url1, holder.imageView);
                }
            }

            return view;
        }

        /**
         * Uses the first mini image, or "" when there is none; either value is passed to
         * ImageLoader. A kind label gets 4 px more top margin on the time view than a date does.
         */
        private View buildIconNewsView(View view, TopNewsInfo info) {
            ItemHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.layout_topnews_item, null,
                        false);
                holder = new ItemHolder();
                holder.itemView = view;
                holder.topicView = (TextView) view.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) view.findViewById(R.id.tv_source);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.imageView = (ImageView) view.findViewById(R.id.iv);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            if (fragment == null
                    || (fragment != null && fragment.isAdded())) {
                if (BaseApplication.isThemeMode) {
                    holder.itemView.setBackgroundResource(R.color.transparent);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 1);
                } else if (BaseApplication.isNightMode) {
                    holder.itemView
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 0.8f);
                } else {
                    holder.itemView
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 1);
                }
            }
            if (info != null) {
                String hoslIds = CacheUtil.loadString(AppContextHolder.getContext(),
                        "news_ids_cache", "");
                String url = info.getUrl();
                if (fragment == null
                        || (fragment != null && fragment.isAdded())) {
                    if (url != null && hoslIds != null && hoslIds.contains(url)) {
                        if (BaseApplication.isThemeMode) {
                            holder.topicView.setTextColor(0xbbffffff);
                        } else if (BaseApplication.isNightMode) {
                            holder.topicView.setTextColor(activity
                                    .getResources().getColor(R.color.item_selected_night));
                        } else {
                            holder.topicView.setTextColor(activity.getResources()
                                    .getColor(R.color.item_selected));
                        }
                    } else {
                        if (BaseApplication.isThemeMode) {
                            holder.topicView.setTextColor(0xffffffff);
                        } else if (BaseApplication.isNightMode) {
                            holder.topicView.setTextColor(activity.getResources()
                                    .getColor(R.color.night_tv_topic));
                        } else {
                            holder.topicView.setTextColor(activity.getResources()
                                    .getColor(R.color.ss_comment_triple_section_bg_night));
                        }
                    }
                }
                holder.topicView.setTextSize(textSize);
                holder.topicView.setText(info.getTopic());
                holder.sourceView.setText(info.getSource());
                String dateString;
                int kind = getItemKind(info);
                if (kind == -1) {
                    TextView timeView = holder.timeView;
                    if (fragment != null && fragment instanceof SubscribeNewsFragment) {
                        dateString = AppContextHolder.formatDate(StringUtil.parseNumber(info.getTs()));
                    } else {
                        dateString = AppContextHolder.formatDate(info.getDate());
                    }
                    timeView.setText(dateString);
                    timeView.setBackgroundColor(0);
                    holder.timeView.setTextSize(dateTextSize);
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) timeView
                            .getLayoutParams();
                    mParams.topMargin = activity.getResources()
                            .getDimensionPixelSize(R.dimen.padding_textscan_nomal);
                    holder.timeView.setLayoutParams(mParams);
                    if (fragment == null
                            || (fragment != null && fragment.isAdded())) {
                        if (BaseApplication.isNightMode) {
                            timeView.setTextColor(activity.getResources().getColor(R.color.night_source));
                        } else {
                            timeView.setTextColor(activity.getResources().getColor(R.color.day_source));
                        }
                    }
                } else {
                    TextView timeView = holder.timeView;
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) timeView
                            .getLayoutParams();
                    mParams.topMargin = activity.getResources()
                            .getDimensionPixelSize(R.dimen.padding_textscan_nomal) + 4;
                    holder.timeView.setLayoutParams(mParams);
                    holder.timeView.setTextSize(8);
                    AppContextHolder.showKindLabel(timeView, kind);
                }
                String url1 = "";
                if (info.getMiniimg() != null && info.getMiniimg().size() > 0) {
                    url1 = info.getMiniimg().get(0).getSrc();
                }
                if (fragment != null) {
                    ImageLoader.loadForFragment(fragment, url1, holder.imageView);
                } else {
                    ImageLoader.loadForContext(activity, url1, holder.imageView);
                }
                view.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Inflates a new footer on each call, without recycling. A new position is recorded and
         * its loading row kept, while the same position again hides the container.
         * updateLoadMoreState then sets the final visibility from currentLoadState.
         */
        private View buildLoadMoreView(int position) {
            View view = inflater.inflate(R.layout.load_more, null, false);
            loadMoreError = (TextView) view
                    .findViewById(R.id.load_more_error_tv);
            loadMoreContainer = (LinearLayout) view.findViewById(R.id.ll_load_more);
            loadMoreError
                    .setOnClickListener(new LoadMoreClickListener(this));
            if (this.loadMoreIndex != position) {
                this.loadMoreIndex = position;
                loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_loadmore);
            } else {
                loadMoreContainer.setVisibility(View.GONE);
            }
            updateLoadMoreState();
            return view;
        }

        /**
         * The three images are sized to the grid cell once at inflate time and loaded only when at
         * least three mini images exist. Unlike the other builders, the read-state title color
         * here is applied even while the fragment is detached.
         */
        private View buildThreeImageView(View view, TopNewsInfo info) {
            ItemHolderThree holder;
            if (view == null) {
                view = inflater.inflate(R.layout.layout_topnews3_item, null,
                        false);
                holder = new ItemHolderThree();
                holder.container = (LinearLayout) view.findViewById(R.id.ll_item);
                holder.topicView = (TextView) view.findViewById(R.id.tv_topic);
                holder.sourceView = (TextView) view.findViewById(R.id.tv_source);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.image1 = (ImageView) view.findViewById(R.id.iv1);
                holder.image2 = (ImageView) view.findViewById(R.id.iv2);
                holder.image3 = (ImageView) view.findViewById(R.id.iv3);
                ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
                params.width = this.gridWidth;
                params.height = this.gridHeight;
                holder.image1.setLayoutParams(params);
                ViewGroup.LayoutParams params1 = holder.image2.getLayoutParams();
                params1.width = this.gridWidth;
                params1.height = this.gridHeight;
                holder.image2.setLayoutParams(params1);
                ViewGroup.LayoutParams params2 = holder.image3.getLayoutParams();
                params2.width = this.gridWidth;
                params2.height = this.gridHeight;
                holder.image3.setLayoutParams(params2);
                view.setTag(holder);
            } else {
                holder = (ItemHolderThree) view.getTag();
            }
            if (fragment == null
                    || (fragment != null && fragment.isAdded())) {
                if (BaseApplication.isThemeMode) {
                    holder.container.setBackgroundResource(R.color.transparent);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 1);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 1);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 1);
                } else if (BaseApplication.isNightMode) {
                    holder.container
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 0.8f);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 0.8f);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 0.8f);
                } else {
                    holder.container
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.timeView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 1);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 1);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 1);
                }
            }
            String hoslIds = CacheUtil.loadString(AppContextHolder.getContext(), "news_ids_cache", "");
            String url = info.getUrl();
            if (url != null && hoslIds != null && hoslIds.contains(url)) {
                if (BaseApplication.isThemeMode) {
                    holder.topicView.setTextColor(0xbbffffff);
                } else if (BaseApplication.isNightMode) {
                    holder.topicView.setTextColor(activity.getResources()
                            .getColor(R.color.item_selected_night));
                } else {
                    holder.topicView.setTextColor(activity.getResources()
                            .getColor(R.color.item_selected));
                }
            } else {
                if (BaseApplication.isThemeMode) {
                    holder.topicView.setTextColor(0xffffffff);
                } else if (BaseApplication.isNightMode) {
                    holder.topicView.setTextColor((activity
                            .getResources().getColor(R.color.night_tv_topic)));
                } else {
                    holder.topicView
                            .setTextColor(activity
                                    .getResources().getColor(R.color.ss_comment_triple_section_bg_night));
                }
            }
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image3.setVisibility(View.VISIBLE);
            if (info != null) {

                holder.topicView.setTextSize(textSize);
                holder.topicView.setText(info.getTopic());
                holder.sourceView.setText(info.getSource());
                int kind = getItemKind(info);
                if (kind == -1) {
                    String date;
                    if (fragment != null && fragment instanceof SubscribeNewsFragment) {
                        date = AppContextHolder.formatDate(StringUtil.parseNumber(info.getTs()));
                    } else {
                        date = AppContextHolder.formatDate(info.getDate());
                    }

                    TextView timeView = holder.timeView;
                    holder.timeView.setTextSize(dateTextSize);
                    timeView.setText(date);
                    timeView.setBackgroundColor(0);
                    if (fragment == null
                            || (fragment != null && fragment.isAdded())) {
                        if (BaseApplication.isNightMode) {
                            timeView.setTextColor(activity.getResources()
                                    .getColor(R.color.night_source));
                        } else {
                            timeView.setTextColor(activity.getResources()
                                    .getColor(R.color.day_source));
                        }
                    }
                } else {
                    TextView timeView = holder.timeView;
                    holder.timeView.setTextSize(8);
                    AppContextHolder.showKindLabel(timeView, kind);
                }
                if (info.getMiniimg().size() >= 3) {
                    if (fragment != null) {
                        ImageLoader.loadForFragment(fragment,
                                info.getMiniimg().get(0).getSrc(), holder.image1);
                        ImageLoader.loadForFragment(fragment,
                                info.getMiniimg().get(1).getSrc(), holder.image2);
                        ImageLoader.loadForFragment(fragment,
                                info.getMiniimg().get(2).getSrc(), holder.image3);
                    } else {
                        ImageLoader.loadForContext(activity, info.getMiniimg().get(0).getSrc(),
                                holder.image1);
                        ImageLoader.loadForContext(activity, info.getMiniimg().get(1).getSrc(),
                                holder.image2);
                        ImageLoader.loadForContext(activity, info.getMiniimg().get(2).getSrc(),
                                holder.image3);
                    }
                }
                view.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Builds a new TextView every time. Rows of this type have the type "divider_flag", so the
         * time is read from channelRefreshTimeKey + "divider_flag". The tip is wrapped in an HTML
         * font tag for its color, and tapping it triggers RefreshClickListener.
         */
        private View buildRefreshDivider(TopNewsInfo info) {
            TextView textView = new TextView(activity);
            long sharedLong = PrefUtil.getLong(activity.getApplicationContext(),
                    AppConstants.channelRefreshTimeKey + info.getType(),
                    0L);
            textView.setPadding(0, 10, 0, 10);
            String formatString = "<font color=#2A90D7>"
                    + AppContextHolder.formatRefreshTip(sharedLong) + "</font>";
            if (BaseApplication.isNightMode) {
                textView.setBackgroundResource(R.color.beauty_item_bg_night);
            } else {
                textView.setBackgroundResource(R.color.divider_click_refresh_bg);
            }
            textView.setText(Html.fromHtml(formatString));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new RefreshClickListener(this));
            return textView;
        }

        /**
         * The player is full width at 16:9; a width of 1080 gives a height of 607. Each bind sets
         * up the player with the link and title, passes report info with the fragment's type,
         * clears videoKey and attaches fresh listeners for state, save, comments, title and share.
         */
        private View buildVideoView(View convertView,
                                    TopNewsInfo info, final int position) {
            ItemHolderTop holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_news_vedio, null, false);
                holder = new ItemHolderTop();
                holder.titleView = (TextView) convertView.findViewById(R.id.txt_toptitle);
                holder.player = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
                holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
                holder.durationView = (TextView) convertView.findViewById(R.id.tv_vedio_time);
                holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment_number);
                holder.saveView = (ImageView) convertView.findViewById(R.id.iv_video_save);
                holder.shareView = (ImageView) convertView.findViewById(R.id.iv_video_share);
                convertView.setTag(holder);
                ViewGroup.LayoutParams params = holder.player.getLayoutParams();
                params.width = BaseApplication.screenWidth;
                params.height = BaseApplication.screenWidth * 9 / 16;
                holder.player.setLayoutParams(params);
            } else {
                holder = (ItemHolderTop) convertView.getTag();
            }
            holder.titleView.setTextSize(textSize);
            if (info != null) {
                holder.titleView.setText(info.getTopic());
            }
            holder.player.overlayView.setVisibility(View.GONE);
            if (info.isFav()) {
                holder.saveView.setImageResource(R.drawable.video_saved_night);
            } else {
                holder.saveView.setImageResource(R.drawable.video_save_day);
            }
            holder.sourceView.setText(info.getSource());
            // The total-time text is parsed to a number and formatted as a duration.
            holder.durationView.setText(TimeFormatUtil.formatDuration(StringUtil.parseNumber(info.getVideoalltime())));
            holder.commentView.setText("" + info.getComment_count());
            if (fragment == null || (fragment != null && fragment.isAdded())) {
                if (BaseApplication.isThemeMode) {
                    convertView.setBackgroundResource(R.color.transparent);
                    holder.titleView.setTextColor(0xffffffff);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.player, 1);
                    holder.sourceView.setTextColor(activity.getResources().
                            getColor(R.color.day_source));
                    holder.commentView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.durationView.setTextColor(activity
                            .getResources().getColor(R.color.white));
                } else if (BaseApplication.isNightMode) {
                    convertView.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.titleView.setTextColor(activity.getResources()
                            .getColor(R.color.night_tv_topic));
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.player, 0.8f);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    holder.commentView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                    holder.durationView.setTextColor(activity
                            .getResources().getColor(R.color.white_night));
                } else {
                    convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
                    holder.titleView.setTextColor(0xffffffff);
                    com.nineoldandroids.view.ViewHelper.setAlpha(holder.player, 1);
                    holder.sourceView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.commentView.setTextColor(activity.getResources()
                            .getColor(R.color.day_source));
                    holder.durationView.setTextColor(activity
                            .getResources().getColor(R.color.white));
                }
            }
            String hoslIds = CacheUtil.loadString(AppContextHolder.getContext(),
                    "news_ids_cache", "");
            String url = info.getUrl();
            if (fragment == null
                    || (fragment != null && fragment.isAdded())) {
                if (url != null && hoslIds != null && hoslIds.contains(url)) {
                    if (BaseApplication.isThemeMode) {
                        holder.titleView.setTextColor(0xbbffffff);
                    } else if (BaseApplication.isNightMode) {
                        holder.titleView.setTextColor(activity.getResources()
                                .getColor(R.color.item_selected_night));
                    } else {
                        holder.titleView.setTextColor(activity.getResources().
                                getColor(R.color.item_selected));
                    }
                } else {
                    if (BaseApplication.isThemeMode) {
                        holder.titleView.setTextColor(0xffffffff);
                    } else if (BaseApplication.isNightMode) {
                        holder.titleView.setTextColor(activity
                                .getResources().getColor(R.color.night_tv_topic));
                    } else {
                        holder.titleView.setTextColor(activity
                                .getResources().getColor(R.color.ss_comment_triple_section_bg_night));
                    }
                }
            }
            holder.titleView.setTextSize(textSize);

            TextView timeView = holder.durationView;
            timeView.setVisibility(View.VISIBLE);
            String imgUrl = null;
            if (info != null && info.getLbimg().size() != 0) {
                imgUrl = info.getLbimg().get(0).getSrc();
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                if (fragment != null) {
                    ImageLoader.loadForFragment(fragment, imgUrl, holder.player.thumbImageView);
                } else {
                    ImageLoader.loadForContext(activity, imgUrl, holder.player.thumbImageView);
                }
            }
            holder.player.setUp(info.getVideo_link(), info.getTopic());
            holder.player.setReportInfo(info, fragment.type, "" + position, "newslist");
            videoKey = "";
            holder.player.setOnVideoStateListener(new VideoPlayerCallback(this,
                    timeView, position, holder, info));
            holder.saveView.setOnClickListener(new TopNewsClickListener(this, info, holder));
            holder.commentView.setOnClickListener(
                    new PositionNewsClickListener(this, position, info));
            holder.titleView.setOnClickListener(new IndexedNewsClickListener(this, position, info));
            holder.shareView.setOnClickListener(new InfoActionClickListener(this, info));
            return convertView;
        }

        String currentProgressText(JCVideoPlayerStandard next) {
            return "" + next.getCurrentProgress();
        }

        String playProgressText(JCVideoPlayerStandard next) {
            return "" + next.getPlayProgress();
        }

        /**
         * Adds the item when it is not yet stored and removes it otherwise, reporting a different
         * click code for each. A failed add leaves isFav false. The icon is then set from the
         * final isFav.
         */
        void toggleFavorite(TopNewsInfo info, ImageView v) {
            FavoriteDao dao = new FavoriteDao(activity);
            dao.setNewsInfo(info);
            dao.setHistoryMode(false);
            if (!dao.isFavorite(info.getTopic(), info.getUrl())) {
                ClickReporter.report("3", null);
                if (dao.addFavorite(info.getTopic())) {
                    info.setFav(true);
                    ToastUtil.show(activity,
                            R.string.favor_success);
                } else {
                    info.setFav(false);
                    ToastUtil.show(activity,
                            R.string.favor_failed);
                }
            } else {
                ClickReporter.report("4", null);
                dao.removeFavorite(info.getTopic(), info.getUrl());
                info.setFav(false);
                ToastUtil.show(activity,
                        R.string.cancel_success);

            }
            if (info.isFav()) {
                v.setImageResource(R.drawable.video_saved_night);
            } else {
                v.setImageResource(R.drawable.video_save_day);
            }
        }

        /**
         * Applies this list's load state to the current footer: normal shows the loading row,
         * no-more hides it, and error shows the retry text plus the network error message.
         */
        @SuppressLint("ResourceAsColor")
        public void updateLoadMoreState() {
            if (fragment != null) {
                // The background follows the "mode" pref: "night" gets the night header color, and
                // anything else, including a missing value, gets the day color.
                String mode = PrefUtil.getString(AppContextHolder.getContext(),
                        "mode", (String) null);
                if (loadMoreLayout != null) {
                    if ("night".equals(mode)) {
                        AppContextHolder.setBackgroundColorRes(loadMoreLayout,
                                R.color.night_refresh_header_background);
                    } else {
                        AppContextHolder.setBackgroundColorRes(loadMoreLayout,
                                R.color.day_refresh_header_background);
                    }
                }
                try {
                    if (loadMoreContainer != null
                            && currentLoadState == NewsFragment.stateNormal) {
                        loadMoreContainer.setVisibility(View.VISIBLE);
                        loadMoreError.setVisibility(View.GONE);
                    }
                    if (loadMoreContainer != null
                            && currentLoadState == NewsFragment.stateNoMore) {
                        loadMoreContainer.setVisibility(View.GONE);
                        loadMoreError.setVisibility(View.GONE);
                        // The no-more toast appears only when BaseApplication.currentType is
                        // "no_more" and the fragment is attached.
                        if ("no_more".equals(BaseApplication.currentType)
                                && (fragment == null || (fragment != null && fragment
                                .isAdded()))) {
                            AppContextHolder.showToast(activity,
                                    activity.getString(R.string.no_more_data));
                        }
                    }
                    if (currentLoadState == NewsFragment.stateError) {
                        if (loadMoreContainer != null) {
                            loadMoreContainer.setVisibility(View.GONE);
                            loadMoreError.setVisibility(View.VISIBLE);
                        }
                        if (fragment != null) {
                            // Removing a pending message 1 first keeps an earlier one from
                            // arriving while the error text is showing.
                            fragment.notifyHandler.removeMessages(1);
                            Message message = fragment.notifyHandler.obtainMessage();
                            message.what = 0;
                            message.obj = AppContextHolder.getContext().getString(
                                    R.string.net_error);
                            fragment.notifyHandler.sendMessage(message);
                            fragment.notifyHandler.sendEmptyMessageDelayed(1,
                                    1700);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class ItemHolderThree {
            public View container;
            public TextView topicView;
            public TextView sourceView;
            public TextView timeView;
            public ImageView image1;
            public ImageView image2;
            public ImageView image3;
        }

        class ItemHolder {
            public View itemView;
            public TextView topicView;
            public TextView sourceView;
            public TextView timeView;
            public ImageView imageView;
        }

        // shared by the top-news and the video items
        class ItemHolderTop {
            public TextView titleView;
            public ImageView imageView;
            public TextView sourceView;
            public TextView timeView;
            public TextView durationView;
            public JCVideoPlayerStandard player;
            public ImageView shareView;
            public ImageView saveView;
            public TextView commentView;
        }
    }

    /**
     * Serves views from a list it keeps by reference rather than as a copy. The fragment's
     * pageViews is passed in, so getCount follows changes to it. getItemPosition keeps the default
     * POSITION_UNCHANGED, so notifyDataSetChanged does not re-instantiate pages the pager already
     * holds.
     */
    public static class MyPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages = new ArrayList<View>();
        private int selected = 0;

        public MyPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        public void setPages(ArrayList<View> pages) {
            this.pages = pages;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so a page still attached elsewhere, for example
            // after pages were parked and restored, is removed before it is added.
            if (pages.get(position).getParent() != null) {
                ((ViewPager) container).removeView(pages.get(position));
            }
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        /**
         * The page views themselves serve as the keys that instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
