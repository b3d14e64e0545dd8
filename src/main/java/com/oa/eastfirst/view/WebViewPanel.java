/*
 * Builds and drives one browser page. Construction inflates the layout, puts a ScrollWebView under
 * the title bar, wires click and download listeners, creates a PageController over the web view
 * and progress bar, and applies the current theme. Text typed in the lazily inflated search view
 * goes through submitSearch to search, which treats it as a URL or a query, normalises it with
 * formatUrl, loads it and shows a recommendation banner. A mode field records the home,
 * open-search, query and URL states. The package's listener and runnable classes read fields such
 * as searchEdit, handler and activity directly.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.RuleItem;
import com.oa.eastfirst.news.WebViewAdView;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.view.search.SearchHistoryController;
import com.oa.eastfirst.view.search.SearchItem;
import com.cyralin.framework.util.DeviceHelper;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;

import java.util.ArrayList;
import java.util.List;

public class WebViewPanel implements View.OnTouchListener {
    /**
     * Inflated root layout; getView tags it with this panel so a holder of the view can get the
     * panel back.
     */
    public FrameLayout rootView;

    public String currentUrl;

    /**
     * Finger position minus the button's margins, taken at ACTION_DOWN, so dragging keeps the same
     * grab point instead of snapping the button's corner to the finger.
     */
    private int touchOffsetX;

    private int touchOffsetY;

    /**
     * Raw position at ACTION_DOWN, used only to measure how far a drag has travelled.
     */
    private int touchDownRawX;

    private int touchDownRawY;

    /**
     * Recommendation banner, created by initRecommend during initView and attached to webViewRoot
     * by showRecommend.
     */
    WebViewAdView recommendView;

    public PageController pageController;

    /**
     * Created in initView and inserted into webViewRoot; most theme and search methods dereference
     * it without a null check.
     */
    ScrollWebView webView;

    private RelativeLayout webViewRoot;

    private RelativeLayout inputBarLayout;

    /**
     * Set once a drag travels more than 50 px from the down point. onTouch returns it, so a real
     * drag consumes the events and suppresses the click, while a small wobble still counts as a
     * tap.
     */
    boolean touchMoved;

    private TextView searchText;

    private View searchBgLayout;

    private View titleLayout;

    private ImageView leftIcon;

    private ProgressBar progressBar;

    private ImageView micIcon;

    /**
     * URLs recorded by addSearchHistory, in order and with duplicates kept.
     */
    public List<String> searchHistory = new ArrayList<String>();

    private ImageView searchIcon;

    private ViewStub searchViewStub;

    /**
     * Stays null until initSearchView inflates the search stub; hideSearch checks for that.
     */
    View searchRealLayout;

    private TextView rightIcon;

    private View suggestionLayout;

    private View searchBarLayout;

    private View searchRootBg;

    private ListView suggestionList;

    /**
     * Loads saved history and hot keywords for the suggestion list; the theme methods call it only
     * after initSearchView has created it.
     */
    SearchHistoryController suggestionAdapter;

    /**
     * Stays null until initSearchView runs. Search listeners and ShowKeyboardRunnable read it
     * directly.
     */
    AutoCompleteTextView searchEdit;


    /**
     * True after a query search and false after a URL search; addSearchHistory records text only
     * while it is false.
     */
    boolean isSearchQuery;

    /**
     * Panel states stored in mode. isSearching reports true for every state except MODE_HOME,
     * showSearch sets MODE_SEARCH_OPEN, and hideSearch resets to MODE_HOME.
     */
    final int MODE_HOME = 1;

    final int MODE_SEARCH_OPEN = 2;

    final int MODE_SEARCH_QUERY = 3;

    final int MODE_URL = 4;

    int mode = MODE_HOME;

    /**
     * Bound to the Looper of the thread that constructs the panel. The download check thread and
     * the delayed banner and full-screen runnables all post through it.
     */
    Handler handler = new Handler();

    protected static final FrameLayout.LayoutParams FULL_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    protected final FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 是否为热词搜索
     */
    private boolean topNewsFlag;

    /**
     * 第一次接受到焦点
     */
    boolean firstFocus = true;

    /**
     * News item last shown in the banner; showRecommend skips items with the same topic so the
     * banner changes between calls.
     */
    private TopNewsInfo topNews = null;

    public MainActivity activity;

    /**
     * The context must be a MainActivity or the cast throws. After construction every view exists
     * except those in the search stub.
     */
    public WebViewPanel(Context context) {
        activity = (MainActivity) context;
        initView();
    }

    /**
     * Tags the root with this panel on every call, then returns it.
     */
    public View getView() {
        rootView.setTag(this);
        return rootView;
    }

    /**
     * Order matters here. The web view must exist before adjustWebViewTop, bindLayouts and
     * PageController use it, and the theme is applied last so every base view is styled.
     */
    public View initView() {
        rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.activity_test_webview, null);
        searchText = (TextView) rootView.findViewById(R.id.search_text);
        micIcon = (ImageView) rootView.findViewById(R.id.mike_icon);
        searchBgLayout = rootView.findViewById(R.id.rl_searchbg);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        titleLayout = rootView.findViewById(R.id.rl_titlelayout);

        webViewRoot = (RelativeLayout) rootView.findViewById(R.id.rl_webview_root);
        webView = new ScrollWebView(activity);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Index 0 places the web view beneath the children webViewRoot already holds.
        webViewRoot.addView(webView, 0);
        // A long press on the page opens MainActivity's context menu (ContextMenuHelper).
        activity.registerForContextMenu(webView);
        inputBarLayout = (RelativeLayout) rootView.findViewById(R.id.ineditable_searchbar_layout);
        leftIcon = (ImageView) rootView.findViewById(R.id.searchlayout_lefticon);

        adjustWebViewTop();

        searchBgLayout.setOnClickListener(new SearchButtonClickListener(this));
        micIcon.setOnClickListener(new ReloadClickListener(this));

        webView.bindLayouts(inputBarLayout, webView);
        webView.setWebViewPage(this);
        webView.setDownloadListener(new DownloadStartListener());

        pageController = new PageController(this, webView, progressBar, activity);
        // Theme mode takes precedence over night mode. Here rightIcon is still null, so only the
        // base views are restyled; initSearchView repeats this choice for the search widgets.
        if (BaseApplication.isThemeMode) {
            applyThemeMode();
        } else if (BaseApplication.isNightMode) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        initRecommend();
        return rootView;
    }

    /**
     * 显示相关推荐
     */
    public void showRecommend() {
        // Runs only when the banner exists and its shouldShow agrees.
        if (recommendView != null && (recommendView == null || recommendView.shouldShow())) {
            int position = 0;
            List<TopNewsInfo> newsList = activity.getHomeFragment().getNewsList();
            if (newsList != null && newsList.size() > 0) {
                // Picks the first item flagged isJian whose topic differs from topNews. For
                // example, with items [A jian, B jian] and topNews A, position becomes 1 and
                // topNews becomes B. If nothing qualifies, position stays 0 and topNews keeps its
                // previous value, which may still be null.
                for (int i = 0; i < newsList.size(); i++) {
                    TopNewsInfo data = newsList.get(i);
                    if (data.isJian()) {
                        if (topNews == null || !data.getTopic().equals(topNews.getTopic())) {//不是同一条
                            position = i;
                            topNews = data;
                            break;
                        }
                    }
                }
            }
            View view = recommendView.getView(topNews, position);
            // The banner is added only when it has no parent, so repeated calls reuse the attached
            // view; it is pinned to the bottom of webViewRoot.
            if (view != null && view.getParent() == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                webViewRoot.addView(view, params);
            }
            // Every call schedules its own close ten seconds later, even when the banner was
            // already showing.
            handler.postDelayed(new RecommendRefreshRunnable(this), 10000);
        }
    }

    private void initRecommend() {
        recommendView = new WebViewAdView(activity);
    }

    /**
     * 根据是否全屏调整WebView的顶部偏移和高度
     */
    public void adjustWebViewTop() {
        // In full screen the web view sits at y=0 and fills the height. Otherwise it is shifted
        // down by title_bar_height and shortened by the same amount; an initial height of 1000 px
        // with a 48 px bar gives 952 px starting at y=48. Height is left alone while getInitHeight
        // is still 0.
        int titleBarHeight =
                activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        if (activity.isFullScreenMode()) {
            com.nineoldandroids.view.ViewHelper.setTranslationY(webView, 0);
            if (webView.getInitHeight() != 0) {
                webView.setViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            webView.setTitleScrollable(false);
        } else {
            webView.setTitleScrollable(true);
            com.nineoldandroids.view.ViewHelper.setTranslationY(webView, titleBarHeight);
            if (webView.getInitHeight() != 0) {
                webView.setViewHeight(webView.getInitHeight() - titleBarHeight);
            }
        }
    }

    /**
     * 进入全屏后的退出全屏按钮
     */
    Button fullScreenButton;

    /**
     * Creates the button once and reuses it afterwards. Its margins place it two button sizes from
     * the right edge and three from the bottom; on a 1080x1920 screen with a 100 px button it
     * lands at left 880, top 1620. The touch listener makes it draggable.
     */
    public void showFullScreenButton() {
        if (fullScreenButton == null) {
            int buttonSize =
                    activity.getResources().getDimensionPixelSize(R.dimen.top_category_height);
            fullScreenButton = new Button(activity);
            fullScreenButton.setBackgroundResource(R.drawable.ic_webview_full_btn);
            fullScreenButton.setLayoutParams(new ViewGroup.LayoutParams(buttonSize, buttonSize));
            fullScreenButton.setOnTouchListener(this);
            fullScreenButton.setOnClickListener(new FullScreenButtonClickListener(this));
            rootView.addView(fullScreenButton);
            // Because rootView is a FrameLayout, addView converts the button's plain layout params
            // into FrameLayout.LayoutParams, so this cast holds.
            FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) fullScreenButton.getLayoutParams();
            layoutParams.leftMargin = BaseApplication.screenWidth - buttonSize * 2;
            layoutParams.topMargin = BaseApplication.screenHeight - buttonSize * 3;
            fullScreenButton.setLayoutParams(layoutParams);
        }
        fullScreenButton.setVisibility(View.VISIBLE);
    }

    public void hideFullScreenButton() {
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * Drags the full-screen button by rewriting its margins.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                touchOffsetX = rawX - lp.leftMargin;
                touchOffsetY = rawY - lp.topMargin;
                touchDownRawX = rawX;
                touchDownRawY = rawY;
                touchMoved = false;
                // Stops the home pager from scrolling during the drag so the gesture moves the
                // button, not the page; ACTION_UP turns scrolling back on.
                activity.getHomeFragment().getHomePager().setCanScroll(false);
            }

            break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                // The new margin is the raw position minus the stored offset. A down at rawX 900
                // with leftMargin 880 gives an offset of 20, so moving to rawX 700 sets leftMargin
                // to 680.
                lp.leftMargin = rawX - touchOffsetX;
                lp.topMargin = rawY - touchOffsetY;
                lp.rightMargin = -250;
                lp.bottomMargin = -250;
                v.setLayoutParams(lp);
                // Either axis passing 50 px marks the gesture as a drag; once set, the flag stays
                // true until the next ACTION_DOWN.
                if (Math.abs(rawX - touchDownRawX) > 50 || Math.abs(rawY - touchDownRawY) > 50) {
                    touchMoved = true;
                }
                rootView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                activity.getHomeFragment().getHomePager().setCanScroll(true);
                break;
        }
        return touchMoved;
    }

    public View getSearchBar() {
        return inputBarLayout;
    }

    /**
     * Each theme method styles the search-view widgets only when rightIcon is non-null, which
     * holds only after initSearchView has run.
     */
    public void applyDayTheme() {
        webView.setDayOrNight(true);
        rootView.setBackgroundResource(R.color.white);
        com.nineoldandroids.view.ViewHelper.setAlpha(micIcon, 1.0f);
        titleLayout.setBackgroundResource(R.color.bg_titlebar);
        searchBgLayout.setBackgroundResource(R.drawable.bg_comm_corner);
        searchText.setTextColor(activity.getResources().getColor(R.color.title_text_color));
        com.nineoldandroids.view.ViewHelper.setAlpha(leftIcon, 1.0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(progressBar, 1.0f);
        if (rightIcon != null) {
            rightIcon.setTextColor(activity.getResources().getColor(R.color.title_text_color));
            com.nineoldandroids.view.ViewHelper.setAlpha(leftIcon, 1.0f);
            suggestionLayout.setBackgroundResource(R.color.white);
            searchBarLayout.setBackgroundResource(R.color.bg_titlebar);
            searchEdit.setTextColor(android.graphics.Color.WHITE);
            searchEdit.setHintTextColor(0x90FFFFFF);
            suggestionList.setDivider(activity.getResources().getDrawable(R.drawable.line_backgroud));
            suggestionList.setDividerHeight(1);
            searchRootBg.setBackgroundResource(R.drawable.bg_comm_corner);
            suggestionAdapter.refreshAdapter();
            searchIcon.setImageResource(R.drawable.fos_recom_search_s);
        }
    }

    /**
     * Uses transparent root, title and web view backgrounds with white text, and keeps full alpha
     * on the icons.
     */
    public void applyThemeMode() {
        webView.setDayOrNight(true);
        com.nineoldandroids.view.ViewHelper.setAlpha(micIcon, 1.0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(progressBar, 1.0f);

        rootView.setBackgroundResource(R.color.transparent);
        titleLayout.setBackgroundResource(R.color.transparent_10);
        searchBgLayout.setBackgroundResource(R.drawable.bg_comm_corner_night);
        searchText.setTextColor(android.graphics.Color.WHITE);
        com.nineoldandroids.view.ViewHelper.setAlpha(leftIcon, 1.0f);
        webView.setBackgroundResource(R.color.transparent);

        if (rightIcon != null) {
            rightIcon.setTextColor(android.graphics.Color.WHITE);
            com.nineoldandroids.view.ViewHelper.setAlpha(leftIcon, 1.0f);
            suggestionLayout.setBackgroundResource(R.color.white);
            searchBarLayout.setBackgroundResource(R.color.transparent_10);
            searchEdit.setTextColor(android.graphics.Color.WHITE);
            searchEdit.setHintTextColor(0x90FFFFFF);
            searchRootBg.setBackgroundResource(R.drawable.bg_comm_corner_night);
            suggestionList.setDivider(activity.getResources().getDrawable(R.color.line_color));
            suggestionList.setDividerHeight(1);
            suggestionAdapter.refreshAdapter();
            searchIcon.setImageResource(R.drawable.fos_recom_search_s_theme);

        }
    }

    /**
     * Dims the progress bar and mic icon to 0.6 alpha and the left icon to 0.8, and switches the
     * page and search widgets to night colours.
     */
    public void applyNightTheme() {
        webView.setDayOrNight(false);
        com.nineoldandroids.view.ViewHelper.setAlpha(progressBar, 0.6f);
        com.nineoldandroids.view.ViewHelper.setAlpha(micIcon, 0.6f);
        rootView.setBackgroundResource(R.color.white_night);
        titleLayout.setBackgroundResource(R.color.bg_titlebar_night);
        com.nineoldandroids.view.ViewHelper.setAlpha(leftIcon, 0.8f);
        searchBgLayout.setBackgroundResource(R.drawable.bg_comm_corner_night);
        searchText.setTextColor(0xFF666666);
        if (rightIcon != null) {
            com.nineoldandroids.view.ViewHelper.setAlpha(leftIcon, 0.8f);
            rightIcon.setTextColor(0xFF666666);
            suggestionLayout.setBackgroundResource(R.color.white_night);
            searchBarLayout.setBackgroundResource(R.color.bg_titlebar_night);
            searchEdit.setTextColor(android.graphics.Color.BLACK);
            searchEdit.setHintTextColor(0xFF666666);
            searchRootBg.setBackgroundResource(R.color.white_night);
            suggestionList.setDivider(activity.getResources().getDrawable(R.drawable.night_line_backgroud));
            suggestionList.setDividerHeight(1);
            suggestionAdapter.refreshAdapter();
            searchIcon.setImageResource(R.drawable.fos_recom_search_s);
        }
    }

    /**
     * Any failure, including searchEdit still being null before initSearchView, is caught and
     * printed instead of thrown.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each download start spawns a new DownloadCheckThread for its URL; the user agent,
     * disposition, MIME type and length are not used. The panel field exposes this outer instance
     * to that thread and its toast runnable.
     */
    class DownloadStartListener implements DownloadListener {

        final WebViewPanel panel = WebViewPanel.this;

        private DownloadStartListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            new DownloadCheckThread(DownloadStartListener.this, url).start();
        }
    }

    public void search(String keyword) {
        String url;

        // The shortcut's URL is treated as no keyword, so launching from that shortcut lands on an
        // empty search box.
        if ("http://www.search.com/".equals(keyword)) {
            keyword = null;
        }
        if (isUrl(keyword)) {
            isSearchQuery = false;
            mode = MODE_URL;
            searchText.setText(keyword);
            hideSearch();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                showSearch();
                searchEdit.setText("");
                return;
            }
            isSearchQuery = true;
            mode = MODE_SEARCH_QUERY;
            // Shows the web_search string followed by the keyword in the title bar.
            setSearchText(activity.getString(R.string.web_search) + keyword);

        }
        url = formatUrl(keyword);

        // Before loading, the back-press flag is cleared, the left icon is marked on and the page
        // controller state is reset.
        MainActivity.sClickBackPressed = false;
        setLeftIconOn();
        pageController.resetState();
        webView.loadUrl(url);
        // Day or night is applied to the web view again after each load, following the global
        // night flag.
        if (BaseApplication.isNightMode) {
            webView.setDayOrNight(false);
        } else {
            webView.setDayOrNight(true);
        }
        currentUrl = url;
        // Cookie sync failures are swallowed so they never abort the load.
        try {
            CookieSyncManager.createInstance(activity);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        showRecommend();
    }

    public boolean isUrl(String url) {
        return url != null && !url.equals("") && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") || url.split("\\.").length > 2);
    }

    /**
     * Normalises URL text and turns anything else into a search URL; null gives "".
     */
    public String formatUrl(String url) {
        if (isUrl(url)) {
            if (url != null && url.startsWith("http://")) {
                String r = url.replaceFirst("^(?:http://)+", "");
                if (!r.equals("")) {
                    url = "http://" + r;
                }
            }
            if (url != null && url.startsWith("https://")) {
                String r = url.replaceFirst("^(?:https://)+", "");
                if (!r.equals("")) {
                    url = "https://" + r;
                }
            }
            if (url != null && url.startsWith("https://http://")) {
                String r = url.replaceFirst("^https://http://", "");
                if (!r.equals("")) {
                    url = "http://" + r;
                }
            }
            if (url != null && url.startsWith("http://https://")) {
                String r = url.replaceFirst("^http://https://", "");
                if (!r.equals("")) {
                    url = "http://" + r;
                }
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

        } else if (url != null) {
            // Query text is appended to AppConstants.baiduSearchUrl as given, and the hot-word
            // flag is cleared.
            url = AppConstants.baiduSearchUrl + url;
            setTopNewsFlag(false);
        } else {
            url = "";
        }
        return url;
    }

    public ScrollWebView getWebView() {
        return webView;
    }

    /**
     * Forwarded only when the page controller exists; otherwise the list is dropped.
     */
    public void setHotWords(List<String> hotWords) {
        if (pageController != null) {
            pageController.setHotWords(hotWords);
        }
    }

    public void setRules(List<RuleItem> rules) {
        if (pageController != null) {
            pageController.setRules(rules);
        }

    }

    public PageController getPageController() {
        return pageController;
    }

    public PageController.ChromeClient getChromeClient() {
        return pageController.getChromeClient();
    }

    /**
     * Empty or null text leaves the current title unchanged.
     */
    public void setSearchText(String searchTxt) {
        if (!TextUtils.isEmpty(searchTxt)) {
            searchText.setText(searchTxt);
        }
    }

    /**
     * 添加历史搜索
     */
    public void addSearchHistory(String searchTxt) {
        // Records text only after URL browsing (isSearchQuery false): it updates the title and
        // appends to searchHistory, skipping empty text.
        if (!isSearchQuery) {
            if (searchText != null && !TextUtils.isEmpty(searchTxt)) {
                searchText.setText(searchTxt);
            }
            if (searchHistory != null && !TextUtils.isEmpty(searchTxt)) {
                searchHistory.add(searchTxt);
            }
        }
    }

    public void setLeftIconOn() {
        leftIcon.setImageResource(R.drawable.grid_check_on);
    }

    /**
     * Inflates the search stub, finds the search widgets, attaches the search listeners and
     * applies the theme. It can run only once, because the stub leaves the hierarchy when
     * inflated; showSearch calls it only while searchViewStub is null.
     */
    public void initSearchView() {
        searchViewStub = (ViewStub) rootView.findViewById(R.id.search_viewstub);
        searchViewStub.inflate();
        searchRealLayout = rootView.findViewById(R.id.search_real_layout);
        suggestionLayout = rootView.findViewById(R.id.ll_list);
        searchBarLayout = rootView.findViewById(R.id.searchbar_layout);
        searchIcon = (ImageView) rootView.findViewById(R.id.search);


        suggestionList = (ListView) rootView.findViewById(R.id.listView);

        suggestionAdapter = new SearchHistoryController(suggestionList, this);
        suggestionAdapter.loadHistory();
        suggestionAdapter.requestHotKeywords(activity);
        searchEdit = (AutoCompleteTextView) rootView
                .findViewById(R.id.auto);
        //如果是从快捷方式进入的，第一次获得焦点时不全选
        if (SearchActivity.isSearchFromShortCut) {
            searchEdit.setSelectAllOnFocus(false);
        }
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchRootBg = rootView.findViewById(R.id.rl_searchrootbg);
        rightIcon = (TextView) rootView.findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(new SearchConfirmClickListener(this));

        // The theme is applied again now that rightIcon exists, so the suggestion list and search
        // bar get the current colours.
        if (BaseApplication.isThemeMode) {
            applyThemeMode();
        } else if (BaseApplication.isNightMode) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    /**
     * 跳转到新的页面
     */
    final void submitSearch(String item) {
        hideKeyboard();
        if (item != null && !item.equals("")) {
            search(item);
            searchEdit.setText("");
            hideSearch();
            if (currentUrl == null || item == null || currentUrl.equals("") || item.equals("") || !currentUrl.equals(item)) {
                suggestionAdapter.saveSearch(item);
            }
        }
    }


    public boolean isSearching() {
        return mode != MODE_HOME;
    }

    /**
     * The home-screen search shortcut is installed the first time search opens, and a "true"
     * preference records that it exists. The box is prefilled with the page's current URL.
     * webViewRoot turns INVISIBLE rather than GONE, so it keeps its layout space while hidden.
     */
    public void showSearch() {
        String isInstallSearchShort = PrefsUtil.getString(activity,
                "IsInstallSearchShort");
        if (!isInstallSearchShort.equals("true")) {
            DeviceHelper.addShortcut(activity, MainActivity.class,
                    "http://www.search.com/",
                    activity.getResources().getString(R.string.left_drawer_item_search),
                    R.drawable.icon_search);
            PrefsUtil.putString(activity, "IsInstallSearchShort", "true");
        }
        if (searchViewStub == null) {
            initSearchView();
        }
        searchEdit.setText(webView.getUrl());
        mode = MODE_SEARCH_OPEN;
        searchRealLayout.setVisibility(View.VISIBLE);
        webViewRoot.setVisibility(View.INVISIBLE);
        searchEdit.post(new ShowKeyboardRunnable(this));
    }

    /**
     * The progress bar is hidden only when its progress is 0, so a page that is still loading
     * keeps showing it.
     */
    public void hideSearch() {
        mode = MODE_HOME;
        if (searchRealLayout != null) {
            searchRealLayout.setVisibility(View.GONE);
        }
        webViewRoot.setVisibility(View.VISIBLE);
        if (progressBar != null && progressBar.getProgress() == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setTopNewsFlag(boolean topNewsFlag) {
        this.topNewsFlag = topNewsFlag;
    }

    /**
     * Only SearchItem instances are handled; a "hot" tag marks the search as a hot-word search
     * before its text is submitted.
     */
    public void onSearchTagSelected(Object item) {
        if (item != null && item instanceof SearchItem) {
            SearchItem s = (SearchItem) item;
            if ("hot".equals(s.tag)) {
                setTopNewsFlag(true);
            } else {
                setTopNewsFlag(false);
            }
            submitSearch(s.text);
        }
    }
}
