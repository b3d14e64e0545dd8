/*
 * Owns the news pager screen: a tab strip above a ViewPager that holds one fragment per channel
 * title. showRootView binds the views and starts ColumnsLoadThread, which loads the titles in the
 * background and posts the result back to the handler. refreshTabs then falls back to stored
 * column JSON when there are no titles and posts buildTabs. buildTabs creates or reuses fragments
 * keyed by title name, installs the adapter and the indicator, and attaches the root view to the
 * container once. titles, columnsJson, fragments and handler are package-visible, so the helper
 * classes in this package read and change them directly.
 */
package com.oa.eastfirst.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.store.ChannelDao;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.fragemnt.SubscribeNewsFragment;
import com.oa.eastfirst.news.ChannelManager;
import com.oa.eastfirst.util.LoadingOverlay;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.TitleListParser;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.ui.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsPageController {
    Activity activity;

    /**
     * buildTabs sets this to one sixth of the display width.
     */
    private int tabWidth = 0;
    TabPageIndicator tabIndicator;
    private LinearLayout tabContainer;
    private ViewGroup container;
    private RuleViewPager viewPager;
    /**
     * ColumnsLoadThread writes this on its own thread, and refreshTabs writes it too. buildTabs
     * keeps fragments in the same order and with the same length.
     */
    ArrayList<TitleInfo> titles = new ArrayList<>();
    /**
     * Holds column list JSON from preferences or from a fresh fetch. refreshTabs parses it into
     * titles when no selected titles exist.
     */
    String columnsJson;
    private ArrayList<String> tabNames;
    /**
     * Each full rebuild in buildTabs clears and refills this list, and the new pager adapter is
     * given this same list.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    private View rootView = null;
    //标题缓存
    private ChannelDao channelCache;
    private ChannelManager titleCache;

    private NewsFragmentPagerAdapter pagerAdapter;
    /**
     * The Handler is created on the thread that builds the controller, so posted runnables and
     * messages run on that thread's looper.
     */
    Handler handler = new NewsPageHandler(this);
    /**
     * The last page index received with message 7.
     */
    Integer selectedIndex;
    BaseAdapter adapter;
    /**
     * Keying fragments by title name lets a title that survives a rebuild keep its fragment.
     * cleanupFragments removes entries for titles that are gone.
     */
    private Map<String, BaseFragment> fragmentMap = new HashMap<>();

    //渲染从其他页面返回的Tab
    private Bundle typeInfoArgs;

    /**
     * ArrowClickListener reads this view, and bindViews changes its id to 1.
     */
    View arrowView;
    /**
     * Taken from MainActivity the first time the load error is shown. buildTabs hides its text
     * once the tabs are built.
     */
    LoadingOverlay loadingUtil;

    public NewsPageController(Activity context, ViewGroup parent) {
        this.activity = context;
        this.container = parent;
        // The view is inflated without a parent, and buildTabs adds it to the container on the
        // first build.
        rootView = View.inflate(activity, R.layout.pager_news, null);
    }

    public void showRootView() {
        // Nothing loads until this is called, because binding the views also starts the first
        // title load.
        bindViews(rootView);
    }

    public ArrayList<BaseFragment> getFragments() {
        return fragments;
    }

    public Handler getHandler() {
        // getHandler creates a replacement only if the field was cleared, since the field
        // initializer supplies a NewsPageHandler.
        if (handler == null) {
            handler = new NewsPageAltHandler(this);
        }
        return handler;
    }

    public boolean hasTitles() {
        return titles != null && titles.size() > 0;
    }

    private void bindViews(View rootView) {
        viewPager = (RuleViewPager) rootView.findViewById(R.id.viewpager);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.rl_tab);
        arrowView = rootView.findViewById(R.id.iv_arrow);
        arrowView.setId(1);
        arrowView.setOnClickListener(new ArrowClickListener(this));
        // The first load starts only after the views exist, because buildTabs needs viewPager and
        // tabContainer.
        loadTitlesAsync(false);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<TitleInfo> loadTitles() {
        // The cache objects are created on first use. When ColumnsLoadThread calls this method,
        // that first creation happens on its thread.
        if (channelCache == null) {
            channelCache = new ChannelDao(activity);
        }
        if (titleCache == null) {
            titleCache = ChannelManager.getInstance(channelCache);
        }
        //获取被选中的标题
        return (ArrayList<TitleInfo>) titleCache.getSelectedTitles();
    }

    final void refreshTabs(final boolean forceRefresh) {
        // Existing titles go straight to a rebuild. Otherwise stored column JSON is tried, and if
        // neither is available nothing is posted.
        if (titles != null && titles.size() > 0) {
            handler.post(new PagesRefreshRunnable(this, forceRefresh));
        } else if (!TextUtils.isEmpty(columnsJson) || !TextUtils.isEmpty(
                columnsJson = PrefUtil.getString(activity, "http://tjv1.guangsu.com/app/columns02", (String) null))) {
            if (titles == null || titles.size() == 0) {
                // The parsed titles get the video title placed at the front before the rebuild.
                titles = TitleListParser.parseTitles(columnsJson, 1);
                addDefaultTitle();
            }
            handler.post(new PagesRefreshAltRunnable(this, forceRefresh));
        }
    }

    private void addDefaultTitle() {
        final TitleInfo videoTitle = createVideoTitle();
        // The video title is inserted only into a non-empty list whose first entry has a different
        // type, so repeated calls don't add a second video tab.
        if (this.titles != null && this.titles.size() > 0 && !this.titles.get(0).getType().equals(videoTitle.getType())) {
            this.titles.add(0, videoTitle);
        }
    }

    private TitleInfo createVideoTitle() {
        // Builds a selected, non-custom title named from the video string resource. Its type
        // string is what addDefaultTitle compares against.
        TitleInfo videoTitle = new TitleInfo();
        videoTitle.setDiy(0);
        videoTitle.selected = 1;
        videoTitle.setName(this.activity.getResources().getString(R.string.video));
        videoTitle.setType("799999");
        return videoTitle;
    }


    /**
     * Stops the loading animation and shows the text error view, with LoadingRetryListener as the
     * retry action.
     */
    public void showLoadError() {
        ((MainActivity) activity).stopLoadingAnim();
        if (loadingUtil == null) {
            loadingUtil = ((MainActivity) activity).getLoadingUtil();
        }
        loadingUtil.showTextLoading(new LoadingRetryListener(this));
    }


    //设置标签栏颜色
    public void setNightTabColor() {
        // All three colour setters assume buildTabs has already created tabIndicator.
        tabIndicator.setTextColor(Color.WHITE);
        tabContainer.setBackgroundColor(0x20000000);
    }

    public void setDayTabColor() {
        tabIndicator.setTextColor(Color.WHITE);
        tabContainer.setBackgroundColor(activity.getResources().getColor(R.color.bg_titlebar));
    }

    public void setThemeTabColor() {
        tabIndicator.setTextColor(0xFF666666);
        tabContainer.setBackgroundColor(0xFF303030);
    }


    //build all tabs
    public void loadTitlesAsync(boolean forceRefresh) {
        // Each call starts a new ColumnsLoadThread.
        new ColumnsLoadThread(this, forceRefresh).start();
    }

    private void cleanupFragments() {
        // The keys are copied first, because removing from fragmentMap while iterating its keySet
        // would throw ConcurrentModificationException.
        tabNames = new ArrayList<String>();
        for (String name : this.fragmentMap.keySet()) {
            tabNames.add(name);
        }
        String toutiaoType = this.activity.getString(R.string.tab_toutiao);
        for (String tabName : tabNames) {
            // Entries that match a current title are kept, and so is the entry named by the tab
            // string resource read just above. For example, with titles Sports and News, a key
            // Sports stays and a key Weather is removed.
            if (!isKnownTitle(tabName) && !toutiaoType.equals(tabName)) {
                this.fragmentMap.remove(tabName);
            }
        }
    }

    private boolean isKnownTitle(String name) {
        boolean b = false;
        for (int i = 0; i < this.titles.size(); i++) {
            // Matching is by suffix, not equality, so the name Local Sports counts as known when a
            // title is named Sports. Empty names never match.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(this.titles.get(i).getName()) && name.endsWith(this.titles.get(i).getName())) {
                b = true;
                break;
            }
        }
        return b;
    }

    //更新Tabs
    final void buildTabs(boolean forceRefresh) {
        try {

            // The channel-changed flag is cleared before building, even when no rebuild follows.
            BaseApplication.isChangeChannel = false;
            if (titles != null && activity != null) {
                int count = titles.size();
                if (count > 0) {
                    LinearLayout.LayoutParams lp;
                    // A full rebuild happens only on the first build or when forced. Otherwise
                    // only the loading text is hidden.
                    if (pagerAdapter == null || forceRefresh) {
                        if (tabIndicator != null) {
                            // The old indicator is removed so that the new one does not sit next
                            // to it in the strip.
                            tabContainer.removeView(tabIndicator);
                            tabIndicator = null;
                        }
                        int heightTab = activity.getResources().getDimensionPixelSize(R.dimen.title_height);
                        //初始化ViewPagers上的Fragment
                        tabIndicator = new TabPageIndicator(activity);
                        // The width is screen width minus one title height, so 1080 and 144 give
                        // an indicator 936 pixels wide.
                        tabIndicator.setLayoutParams(new ViewGroup.LayoutParams(BaseApplication.screenWidth - heightTab, heightTab));
                        fragments.clear();
                        if (pagerAdapter != null) {
                            // Notifies the existing adapter after fragments was cleared, before a
                            // new adapter replaces it.
                            pagerAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < count; i++) {
                            Bundle args = new Bundle();
                            args.putString("titleName", titles.get(i).getName());
                            args.putString("titleURL", titles.get(i).getUrl());
                            args.putString("titletype", titles.get(i).getType());
                            // The arguments carry the title's name, URL, type and its position in
                            // titles.
                            args.putInt("index", i);
                            BaseFragment fragment = fragmentMap.get(titles.get(i).getName());
                            if (fragment == null) {
                                // Titles with diy set to 1 get a SubscribeNewsFragment, and all
                                // other titles get a NewsFragment.
                                if (titles.get(i).getDiy() == 1) {
                                    fragment = new SubscribeNewsFragment();
                                } else {
                                    fragment = new NewsFragment((MainActivity) activity);
                                }
                                fragment.setPager(this);
                                fragment.setArguments(args);
                                fragmentMap.put(titles.get(i).getName(), fragment);
                            } else {
                                // A reused fragment gets fresh arguments and rereads them through
                                // initArguments, so a title that moved keeps its fragment but sees
                                // its new index.
                                fragment.setArguments(args);
                                fragment.initArguments();
                            }
                            // Every title gets an entry, so fragments stays the same length as
                            // titles.
                            fragments.add(fragment);
                        }

                        // A new adapter is built on each full rebuild, over the fragments list and
                        // titles.
                        pagerAdapter = new NewsFragmentPagerAdapter(activity, ((FragmentActivity) activity)
                                .getSupportFragmentManager(), fragments, titles);
                        viewPager.setAdapter(pagerAdapter);
                        //设置预加载页面
                        viewPager.setOffscreenPageLimit(1);
                        Display currentDisplay = activity.getWindowManager().getDefaultDisplay();
                        int width = currentDisplay.getWidth();
                        // One sixth of the display width, so 1080 gives 180.
                        tabWidth = width / 6;
                        tabIndicator.setViewPager(viewPager, 0);
                        tabIndicator.setOnPageChangeListener(pageChangeListener);
                        // The indicator starts at page 0. TabIndicatorReadyRunnable runs later
                        // through the indicator's post queue, with the same flag.
                        tabIndicator.post(new TabIndicatorReadyRunnable(this, forceRefresh));
                        //设置Tab上的背景选择器
	                    boolean isThemeMode = BaseApplication.isThemeMode;
                        // Theme mode takes precedence over night mode for the strip background.
                        if (isThemeMode) {
                            tabContainer.setBackgroundResource(R.color.transparent_10);
                        } else {
                            boolean isNightMode = BaseApplication.isNightMode;
                            if (isNightMode) {
                                tabContainer.setBackgroundResource(R.color.night_tab_background);
                            } else {
                                tabContainer.setBackgroundResource(R.color.bg_titlebar);
                            }
                        }
                        // This layout width uses the display width, while the indicator's own
                        // params above use BaseApplication.screenWidth.
                        lp = new LinearLayout.LayoutParams(width - heightTab, activity.getResources().getDimensionPixelSize(R.dimen
                                .title_height));
                        int index = 0;
                        // Index 0 places the indicator first in the strip.
                        tabContainer.addView(tabIndicator, index, lp);
                        // The root view is attached only once, and later rebuilds reuse it. On
                        // KitKat and later its top margin is MainActivity's status bar height.
                        if (rootView.getParent() == null) {
                            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                flp.topMargin = MainActivity.sStatusBarHight;
                            }
                            // The root view is added at child index 1 with match-parent size in
                            // both directions.
                            container.addView(rootView, 1, flp);
                        }
                        // This runs after the new fragments were chosen, so only entries for stale
                        // titles are removed.
                        cleanupFragments();
                    }
                    if (loadingUtil != null) {
                        loadingUtil.hideTextLoading();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public TabPageIndicator getTabIndicator() {
        return tabIndicator;
    }

    public View getTabContainer() {
        return tabContainer;
    }

    public RuleViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The same listener is set on each new indicator.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new NewsPageChangeListener(this);

    /**
     * Returns the position of the title whose type equals the type in the intent's typeinfo
     * bundle. If several titles match, the last one wins, and without the bundle or a match it
     * returns 0.
     */
    final int findTypeIndex() {
        Intent intent = activity.getIntent();
        typeInfoArgs = intent.getBundleExtra("typeinfo");
        int selectedTab = 0;
        if (typeInfoArgs != null) {
            String typeStr = typeInfoArgs.getString("type");
            //刚刚跳转过来后的当前Item
            for (int i = 0; i < titles.size(); i++) {
                String currentTypeStr = titles.get(i).getType();
                if (typeStr.equals(currentTypeStr)) {
                    selectedTab = i;
                }
            }
        }
        return selectedTab;
    }

    final void scrollFragmentTo(int selectedIndex) {
        // With no titles yet, this starts a load instead and returns.
        if (titles == null || titles.size() == 0) {
            loadTitlesAsync(false);
            return;
        }
        if (this.fragments != null && this.fragments.size() != 0) {
            // selectedIndex must be a valid position in fragments.
            BaseFragment baseFragment = this.fragments.get(selectedIndex);
            if (baseFragment instanceof NewsFragment) {
                NewsFragment fragment = (NewsFragment) baseFragment;
                // A fragment that has an adapter is scrolled to the top and reloaded. One without
                // an adapter is shown first, and then its adapter, if one now exists, is notified.
                if (fragment.getAdapter() != null) {
                    fragment.getLV().setSelection(0);
                    fragment.getHandler().sendEmptyMessage(0);
                    fragment.reloadNews(0);
                } else {
                    fragment.baseShow(null);
                    if (fragment.getAdapter() != null) {
                        fragment.getAdapter().notifyDataSetChanged();
                    }
                }
            } else if (baseFragment instanceof SubscribeNewsFragment) {
                // SubscribeNewsFragment follows the same two paths through its own methods.
                SubscribeNewsFragment fragment = (SubscribeNewsFragment) baseFragment;
                if (fragment.getNewsAdapter() != null) {
                    fragment.getCustomListView().setSelection(0);
                    fragment.getUiHandler().sendEmptyMessage(0);
                    fragment.loadPageData(0);
                } else {
                    fragment.baseShow(null);
                    if (fragment.getNewsAdapter() != null) {
                        fragment.getNewsAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //如果还没来得及加载则先加载
    final void scrollToPage(boolean containsIndex) {
        if (titles == null || titles.size() == 0) {
            loadTitlesAsync(false);
            return;
        }
        if (this.fragments != null && this.fragments.size() != 0) {
            // Pages that are not a NewsFragment are handled by scrollFragmentTo. containsIndex
            // is not read.
            if (!(this.fragments.get(PageHolder.page) instanceof NewsFragment)) {
                scrollFragmentTo(PageHolder.page);
                return;
            }
            // Follows the same top-and-reload or first-show steps as the NewsFragment path in
            // scrollFragmentTo.
            NewsFragment currentFragment = (NewsFragment) this.fragments.get(PageHolder.page);
            if (currentFragment.getAdapter() != null) {
                currentFragment.getLV().setSelection(0);
                currentFragment.getHandler().sendEmptyMessage(0);
                currentFragment.reloadNews(0);
            } else {
                currentFragment.baseShow(null);
                if (currentFragment.getAdapter() != null) {
                    currentFragment.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
