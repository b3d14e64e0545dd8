/*
 * Builds a news search screen inside a LinearLayout: it inflates one layout, and setMode then
 * loads saved history, finds the child views, wires the listeners and requests hot keywords. A
 * search can start from the edit box, a history tag or a hot keyword, but it always reads the
 * keyword back from the edit box and hands a SearchResultCallback to SearchRequest. showState
 * switches which sections are visible (history tags, hot keywords, a status message, the result
 * list), and the callbacks move between states as results or errors arrive. The values stored by
 * setSearchParams after a successful result go out with the next request, so a load-more call can
 * append to the same adapter.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.miraria.control.FontedTextView;
import com.oa.eastfirst.NewsSearchActivity;
import com.oa.eastfirst.adapter.HotSubscribeAdapter;
import com.oa.eastfirst.adapter.HotWordsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.callback.ViewCallback;
import com.oa.eastfirst.account2.DialogResultHandler;
import com.oa.eastfirst.account.HotSearchRequest;
import com.oa.eastfirst.account.SearchRequest;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.InputValidator;
import com.cyralin.framework.util.ObjectStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索view
 */
@SuppressLint("NewApi")
public class SearchView extends LinearLayout {

    /**
     * 界面模式
     */
    int mode;
    /**
     * 界面主体
     */
    View rootLayout, searchBar;
    /**
     * 当前搜索状态
     */
    TextView onSearchText;
    /**
     * 显示当前状态的对象
     */
    View contentOnSearch;
    /**
     * These section containers are toggled by showState and its helpers. After initViews,
     * hotsubContent stays hidden, and only showHotKeys in mode 1, with hot keys present, makes it
     * visible.
     */
    View historyContent, hotkeysContent, historyLine, hotsubLine, hotsubContent;
    /**
     * Holds one tag view per history keyword and is rebuilt from searchKeys on every
     * fillHistoryTags call.
     */
    XCFlowLayout historyFlow;
    /**
     * 搜索新闻列表的adapter 及其View
     */
    ListView newsListView, hotkeyListView;
    /**
     * Set by showNewsList(true), which builds a new instance on each call, or by setSearchAdapter.
     * Load-more results are appended to whichever instance is current.
     */
    private com.oa.eastfirst.adapter.NewsListAdapter searchAdapter;

    /**
     * 是否正在搜索，默认值为false
     */
    boolean isSearching = false;

    /**
     * Set only after SearchRequest.search has been called. The result callbacks leave the view
     * untouched while it is false.
     */
    boolean hasSearchRequest = false;

    /**
     * 删除历史搜索
     */
    ImageView clearHistoryButton;
    public ImageView backButton;
    /**
     * 清空填写的文字按钮
     */
    ImageView clearButton;
    /**
     * 编辑框，搜索按钮
     */
    EditText searchEdit;
    TextView searchButton;
    /**
     * 搜索框
     */
    RelativeLayout searchLayout;
    /**
     * 标题文字
     */
    TextView historyTitle, hotsubTitle;
    /**
     * 搜索参数
     */
    String searchKeyword = "", stKey = "", lastCol = "", splitWords = "";

    /**
     * 对应请求数据的view
     */
    GridView hotkeyGrid;
    /**
     * 历史搜索，以前的搜索记录
     */
    public List<String> searchKeys;
    /**
     * 热门搜索词，不做保存
     */
    List<String> hotKeys;
    /**
     * Holds the last response from SearchRequest. showNewsList builds its adapter from this value,
     * so it must be set before STATE_NEWSLIST is shown.
     */
    NewsSearchInfo newsSearchInfo;
    /**
     * Both hot-key adapters are built over the same hotKeys list object. Refilling that list in
     * place and calling notifyDataSetChanged therefore updates whichever adapter is visible.
     */
    com.oa.eastfirst.adapter.HotSubscribeAdapter hotKeyGridAdapter;
    com.oa.eastfirst.adapter.HotWordsAdapter hotKeyListAdapter;

    /**
     * Assigned only by the single-argument constructor and read by applyTheme.
     */
    private Context context;

    /**
     * Each constructor inflates the same layout into this view; no child lookups happen until
     * setMode calls initViews.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.activity_newssearch, this, true);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.activity_newssearch, this, true);
    }

    public SearchView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.activity_newssearch, this, true);
    }

    /**
     * 设置当前模式，并更多初始话view
     *
     * @param mode
     */
    public void setMode(int mode) {
        // The order matters. loadSearchKeys must create hotKeys before initViews hands that list
        // to both adapters. bindListeners needs the views that initViews found. requestHotKeys
        // runs last so its callback has views to update.
        this.mode = mode;
        loadSearchKeys();
        initViews();
        bindListeners();
        requestHotKeys();
    }

    /**
     * 初始化页面
     */
    public void initViews() {


        rootLayout = findViewById(R.id.ll_root);
        searchBar = findViewById(R.id.search_bar);
        hotsubTitle = (TextView) findViewById(R.id.tv_hotsub);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        historyTitle = (TextView) findViewById(R.id.tv_history);
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setText("");
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        contentOnSearch = findViewById(R.id.content_onsearch);
        onSearchText = (TextView) findViewById(R.id.text_onsearch);

        historyLine = findViewById(R.id.line_history);
        hotsubLine = findViewById(R.id.line_hotsub);
        historyFlow = (XCFlowLayout) findViewById(R.id.layout_history);
        historyContent = findViewById(R.id.content_history);
        clearHistoryButton = (ImageView) findViewById(R.id.clear_history);
        hotkeysContent = findViewById(R.id.content_hotkeys);
        hotkeyGrid = (GridView) findViewById(R.id.grid_hotkeys);
        hotsubContent = findViewById(R.id.content_hotsub);
        hotkeyListView = (ListView) findViewById(R.id.listview_hotkeys);
        // Mode 0 shows the hot-word list. In any other mode both hot-key containers start hidden,
        // and showHotKeys later reveals the grid section.
        if (mode == 0) {
            hotkeyListView.setVisibility(View.VISIBLE);
            hotsubContent.setVisibility(View.GONE);
        } else {
            hotkeyListView.setVisibility(View.GONE);
            hotsubContent.setVisibility(View.GONE);
        }
        hotKeyGridAdapter = new HotSubscribeAdapter(getContext(), hotKeys);
        hotKeyGridAdapter.setOnSubscribeClickListener(new ItemClickListener());
        hotkeyGrid.setAdapter(hotKeyGridAdapter);
        hotKeyListAdapter = new HotWordsAdapter(getContext(), hotKeys);
        hotKeyListAdapter.setOnHotWordClickListener(new ItemClickListener());
        hotkeyListView.setAdapter(hotKeyListAdapter);
        newsListView = (ListView) findViewById(R.id.listview_news);

        initFlowLayout();
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        // Starts in the input state: the status message and result list are hidden, and history
        // shows if any keys exist.
        showState(0);
    }

    /**
     * 根据主题，变更相应的视图配置
     */
    public void applyTheme() {
        rootLayout.setBackgroundResource(R.color.bg_news_day);
        searchBar.setBackgroundResource(R.color.bg_titlebar);
        historyLine.setBackgroundResource(R.color.mine_line_day);
        hotsubLine.setBackgroundResource(R.color.mine_line_day);
        searchButton
                .setTextColor(AppContextHolder.getColor(R.color.tab_text_color_selected_day));
        historyTitle.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_day));
        hotsubTitle.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_day));
        clearHistoryButton.setImageResource(R.drawable.icon_delete);
        searchLayout.setBackgroundResource(R.drawable.bg_search_sharp);
        clearButton.setImageResource(R.drawable.ic_clear);
        searchEdit.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_day));

        if (context instanceof NewsSearchActivity) {

            AppContextHolder.applyTheme(((NewsSearchActivity) context));
        }
        // searchAdapter stays null until a result list has been shown, hence the check.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        if (hotKeyGridAdapter != null) {
            hotKeyGridAdapter.notifyDataSetChanged();
        }
        if (hotKeyListAdapter != null) {
            hotKeyListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载历史的搜索模块
     */
    public void loadSearchKeys() {
        // Saved history is read only in mode 0. If the read throws, searchKeys keeps its previous
        // value, and the null check below falls back to an empty list.
        if (mode == 0) {
            try {
                searchKeys = (List<String>) ObjectStore.read(getContext(), "data",
                        "searchKeys");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (searchKeys == null) {
            searchKeys = new ArrayList<String>();
        }
        hotKeys = new ArrayList<String>();
    }

    /**
     * 获取今日热门的数据
     */
    private void requestHotKeys() {
        HotSearchRequest hotSearchRequest = new HotSearchRequest();
        hotSearchRequest.request(getContext(), new HotSearchCallback(getContext(), null));
    }

    /**
     * Fills the shared hotKeys list in place so both adapters see the new words, then switches to
     * STATE_HOTSUBKEYS.
     */
    class HotSearchCallback extends DialogResultHandler {
        public HotSearchCallback(Context context, Dialog progress) {
            super(context, progress);
        }

        @Override
        public boolean notifySuccess(Object result) {
            @SuppressWarnings("unchecked")
            List<String> keys = (List<String>) result;
            hotKeys.clear();
            // In mode 0 a heading entry goes first, so the list is never empty after a success and
            // STATE_HOTSUBKEYS is always shown. In mode 1 an empty result leaves the state
            // unchanged.
            if (mode == 0)
                hotKeys.add("热门搜索");
            hotKeys.addAll(keys);
            if (!hotKeys.isEmpty())
                showState(STATE_HOTSUBKEYS);
            return super.notifySuccess(result);
        }

        @Override
        public boolean notifyError(int result) {
            return super.notifyError(result);
        }

        @Override
        public boolean onNoNetwork() {
            // Only mode 1 reports a missing network for hot keys; mode 0 keeps its current state.
            if (mode == 1) {
                showState(STATE_ERROR);
            }
            return super.onNoNetwork();
        }
    }

    /**
     * 设置搜索参数
     */
    final void setSearchParams(String keyword, String string, String string2,
                         String string3) {
        // stKey, lastCol and splitWords are passed unchanged into the next SearchRequest. Clicking
        // a tag or hot word resets them to empty, and a successful response replaces them with the
        // values it returned.
        searchKeyword = keyword;
        stKey = string;
        lastCol = string2;
        splitWords = string3;
    }

    /**
     * 当前处于的状态
     */
    private static final int STATE_ONSEARCH = 0;
    private static final int STATE_HOTSUBKEYS = 1;
    private static final int STATE_HOTKEYS = 2;
    private static final int STATE_NEWSLIST = 3;
    private static final int STATE_RESULTS = 4;
    private static final int STATE_ERROR = 5;
    private static final int STATE_ERROR2 = 6;

    /**
     * Each state sets section visibility through the show* helpers, and any section a case does
     * not mention keeps its previous visibility. For example, STATE_ONSEARCH leaves the hot-key
     * block as it was, and STATE_HOTSUBKEYS leaves history as it was.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_ERROR:
                showHistory(false);
                showStatus(true, state);
                showHotKeys(false, false);
                showNewsList(false);
                break;
            // The no-result state shows its message and keeps the hot-key block visible
            // underneath, without the adapter refresh.
            case STATE_ERROR2:
                showHistory(false);
                showStatus(true, state);
                if (state == STATE_HOTSUBKEYS) {
                    showHotKeys(false, false);
                } else {
                    showHotKeys(true, false);
                }
                showNewsList(false);
                break;
            // Reached from the hot-key callback. showHotKeys(true, true) here is the only path
            // that refreshes a hot-key adapter and, in mode 1, reveals the grid section.
            case STATE_HOTSUBKEYS:
                showStatus(false, state);
                showNewsList(false);
                showHotKeys(true, true);
                break;
            case STATE_HOTKEYS:
                showStatus(false, state);
                showNewsList(false);
                showHistory(true);
                showHotKeys(true, false);
                break;
            case STATE_NEWSLIST:
                showStatus(false, state);
                showHistory(false);
                showHotKeys(false, false);
                showNewsList(true);
                break;
            // Shown while a new search runs; only the status message is visible.
            case STATE_RESULTS:
                showHistory(false);
                showHotKeys(false, false);
                showStatus(true, state);
                showNewsList(false);
                break;
            case STATE_ONSEARCH:
                showStatus(false, state);
                showNewsList(false);
                showHistory(true);
                break;
        }
    }

    /**
     * 是否展示当前的状态
     *
     * @param show
     */
    private void showStatus(boolean show, int state) {
        // The message text is picked by state and by mode, with one text for mode 0 and another
        // for any other mode. The three states below are the only ones passed here with show set
        // to true.
        if (!show) {
            contentOnSearch.setVisibility(View.GONE);
        } else {
            contentOnSearch.setVisibility(View.VISIBLE);
            switch (state) {
                case STATE_RESULTS:
                    if (mode == 0) {
                        onSearchText.setText("正在努力搜索你喜欢的新闻");
                    } else {
                        onSearchText.setText("正在努力推荐您感兴趣的内容");
                    }
                    break;
                case STATE_ERROR:
                    if (mode == 0) {
                        onSearchText.setText("搜索失败，请检查网络");
                    } else {
                        onSearchText.setText("网络异常，请检查网络");
                    }
                    break;
                case STATE_ERROR2:
                    if (mode == 0) {
                        onSearchText.setText("您搜索的新闻或许未在地球发生");
                    } else {
                        onSearchText.setText("未搜索到相关新闻，换个词试试吧");
                    }
                    break;
            }
        }
    }

    /**
     * 是否展示历史模块
     *
     * @param show
     */
    private void showHistory(boolean show) {
        // History stays hidden when the list is empty, even if show is true. Each visible call
        // rebuilds the tags from searchKeys.
        if (!show) {
            historyContent.setVisibility(View.GONE);
        } else if (searchKeys == null || searchKeys.size() == 0) {
            historyContent.setVisibility(View.GONE);
        } else {
            historyContent.setVisibility(View.VISIBLE);
            fillHistoryTags();
        }
    }

    /**
     * 是否展示热门搜索等模块
     *
     * @param show
     */
    private void showHotKeys(boolean show, boolean hasSubscribe) {
        // If there are no hot keys yet, this sends another request instead of refreshing. When
        // that request succeeds with at least one entry, it calls showState(STATE_HOTSUBKEYS),
        // which returns here with data.
        if (!show) {
            hotkeysContent.setVisibility(View.GONE);
        } else {
            hotkeysContent.setVisibility(View.VISIBLE);
            if (hotKeys == null || hotKeys.size() == 0) {
                requestHotKeys();
            } else {
                if (hasSubscribe) {
                    if (mode == 0) {
                        hotKeyListAdapter.notifyDataSetChanged();
                    } else {
                        hotsubContent.setVisibility(View.VISIBLE);
                        hotKeyGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 是否展示搜索新闻数据
     *
     * @param show
     */
    private void showNewsList(boolean show) {
        if (!show) {
            newsListView.setVisibility(View.GONE);
        } else {
            newsListView.setVisibility(View.VISIBLE);
            // Every call builds a new adapter from the latest newsSearchInfo, so a first-page
            // result replaces the old list. The load-more listener is given this view.
            searchAdapter = new com.oa.eastfirst.adapter.NewsListAdapter(getContext(), newsSearchInfo, mode);
            searchAdapter.setOnLoadMoreListener(new SearchToggleListener(this));
            newsListView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initFlowLayout() {

    }

    /**
     * Shared by the hot-word list and the grid adapters. The clicked item's toString becomes the
     * edit-box text, which search then reads back as the keyword.
     */
    class ItemClickListener implements ViewCallback {

        @Override
        public void onItemAction(View v, Object data) {
            String keyword = data.toString();
            searchEdit.setText(keyword);
            setSearchParams(keyword, "", "", "");
            search(false);
        }

    }

    /**
     * 填充历史记录
     */
    private void fillHistoryTags() {
        // Rebuilds every tag from searchKeys, newest first because search inserts at index 0. Once
        // i reaches 9, the check i > 8 breaks, so at most nine tags show while later keys stay in
        // the list.
        historyFlow.removeAllViews();

        // 每个TextView的参数配置
        MarginLayoutParams lp = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = AppContextHolder.dpToPx(5);
        int padding = AppContextHolder.dpToPx(5);
        AppContextHolder.dpToPx(3);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        TextView child;
        int i = 0;
        for (String s : searchKeys) {
            // 自定义TextView
            child = new FontedTextView(getContext());
            Log.e("tag", "his===>" + s);
            child.setText(s);
            child.setPadding(padding, padding, padding, padding);
            child.setSingleLine(true);
            child.setMaxEms(6);
            child.setEllipsize(TextUtils.TruncateAt.END);
            // Text colour and background follow the global night flag when the tags are built.
            // applyTheme does not rebuild these tags.
            if (BaseApplication.isNightMode) {
                child.setTextColor(AppContextHolder
                        .getColor(R.color.font_list_item_title_night));

                child.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_search_keywords_sharp_night));

            } else {
                child.setTextColor(getResources().getColor(R.color.font_login_black));
                child.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_search_keywords_sharp));
            }
            child.setOnClickListener(new KeywordClickListener());
            historyFlow.addView(child, lp);
            i++;
            if (i > 8)
                break;
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Needs the views found by initViews; each listener is given this view so it can call back
        // into it.
        searchButton.setOnClickListener(new SearchClickListener(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        clearHistoryButton
                .setOnClickListener(new ClearHistoryClickListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
                this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    public com.oa.eastfirst.adapter.NewsListAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public void setSearchAdapter(com.oa.eastfirst.adapter.NewsListAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    class KeywordClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The paging values are cleared so that no values from an earlier keyword's response
            // are sent with the new request.
            String keyword = ((TextView) v).getText().toString().trim();
            searchEdit.setText(keyword);
            setSearchParams(keyword, "", "", "");
            search(false);

        }

    }

    private void getSearchKeyWords() {
        searchKeyword = searchEdit.getText().toString().trim();
    }

    /**
     * 验证关键字是否合法
     *
     * @return
     */
    private boolean validateKeyword() {
        // Copies the trimmed edit-box text into searchKeyword. A blank box such as "   " becomes
        // empty, shows a toast and returns false, so search sends nothing.
        getSearchKeyWords();
        if (TextUtils.isEmpty(searchKeyword)) {
            CustomToast.showToast(getContext(), "请输入关键词", Toast.LENGTH_SHORT);

        } else {
            return true;
        }
        return false;
    }

    /**
     * 执行搜索
     *
     * @param isMore 是否是加载更多
     */
    final void search(boolean isMore) {
        // Load-more calls (isMore true) reuse whatever keyword is in the edit box and skip both
        // the history update and the loading state. isMore is passed to the callback, which then
        // appends rather than replaces.
        if (validateKeyword()) {
            if (!isMore) {
                if (mode == 0) {
                    // A repeated keyword moves to the front instead of being stored twice. With
                    // [a, b] saved, searching b gives [b, a], which saveSearchKeys writes at once.
                    if (searchKeys.contains(searchKeyword))
                        searchKeys.remove(searchKeyword);
                    searchKeys.add(0, searchKeyword);
                    saveSearchKeys();
                }
                showState(STATE_RESULTS);
            }
            Log.e("tag", searchKeyword + "====>" + InputValidator.validate(searchKeyword));
            isSearching = true;
            SearchRequest searchRequest = new SearchRequest();
            searchRequest.search(getContext(), searchKeyword, stKey,
                    lastCol, splitWords, new SearchResultCallback(getContext(), isMore, null));
            hasSearchRequest = true;
        }
    }

    /**
     * Only mode 0 persists history, under the same store keys that loadSearchKeys reads.
     */
    final void saveSearchKeys() {
        if (mode == 0)
            ObjectStore.save(getContext(), "data",
                    "searchKeys", searchKeys);
    }

    /**
     * isReplace carries search's isMore flag. True means the response is another page for the
     * current adapter; false means a new result list.
     */
    class SearchResultCallback extends DialogResultHandler {
        boolean isReplace;

        @Override
        public boolean notifyError(int error) {
            // A failed load-more passes null to the adapter and keeps the list on screen. A failed
            // new search with error code 6 shows STATE_ERROR2 and skips the base handler. Any
            // other code shows STATE_ERROR and also passes to the base handler.
            isSearching = false;
            if (hasSearchRequest) {
                if (isReplace) {
                    getSearchAdapter().addNews(null);
                } else {
                    if (error == 6) {
                        showState(STATE_ERROR2);
                    } else {
                        showState(STATE_ERROR);
                        return super.notifyError(error);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onNoNetwork() {
            // Same split as notifyError: a load-more passes null to the adapter, while a new
            // search switches to STATE_ERROR and lets the base handler react too.
            isSearching = false;
            if (hasSearchRequest) {
                if (isReplace) {
                    getSearchAdapter().addNews(null);
                } else {
                    showState(STATE_ERROR);
                    return super.onNoNetwork();
                }
            }
            return true;
        }

        public SearchResultCallback(Context context, boolean replace, Dialog progress) {
            super(context, progress);
            isReplace = replace;
        }

        @Override
        public boolean notifySuccess(Object result) {
            isSearching = false;
            // Responses that arrive while hasSearchRequest is false are dropped.
            if (!hasSearchRequest)
                return true;
            newsSearchInfo = (NewsSearchInfo) result;
            // A load-more appends the page to the current adapter and stores the response's
            // parameters for the next request. The base success handler is not called on this
            // path.
            if (isReplace) {
                // 加载更多时，把新的新闻交给adapter
                List<TopNewsInfo> newsList = newsSearchInfo.getNewsList();
                getSearchAdapter().addNews(newsList);
                setSearchParams(searchKeyword, newsSearchInfo.getStkey(),
                        newsSearchInfo.getLastcol(),
                        newsSearchInfo.getSplitwordsarr());

            } else {
                // In mode 1, an entry holding only the keyword as its topic is inserted first,
                // before the list is built.
                if (mode == 1) {
                    TopNewsInfo topnew = new TopNewsInfo();
                    topnew.setTopic(searchKeyword);
                    newsSearchInfo.getNewsList().add(0, topnew);
                }
                setSearchParams(searchKeyword, newsSearchInfo.getStkey(),
                        newsSearchInfo.getLastcol(),
                        newsSearchInfo.getSplitwordsarr());
                // showState builds a fresh adapter from newsSearchInfo, so setSearchParams and the
                // mode 1 insert must happen before this call.
                showState(STATE_NEWSLIST);
                return super.notifySuccess(result);
            }
            return true;
        }

    }

}
