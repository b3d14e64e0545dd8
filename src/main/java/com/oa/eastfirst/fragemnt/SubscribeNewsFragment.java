/*
 * Shows one subscribed news category in a pull-to-refresh list. onLoad gets the data and returns a
 * page state: it uses the cached list when needReload is set, and otherwise makes a network
 * request that is retried up to four times. onSuccessedView inflates the list once and hands
 * adapter setup, refresh, scrolling and item clicks to helper runnables. Refreshes, paging and
 * reloads run on TaskExecutor, and onNewsLoaded then updates the views and sends status text to
 * notifyHandler. The loading flag keeps refreshes from overlapping, and PrefUtil keys built from
 * the news type hold the refresh time and expiry.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.data.NewsCache;
import com.oa.eastfirst.data.NewsLoader;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.ui.widget.CustomListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.view.PullToRefreshView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SubscribeNewsFragment extends BaseFragment {
	public static int stateRefresh = 3, stateLoadMore = 4;
	
	  /**
	   * Items currently shown. rebuildNewsList refills this list from cachedNews, and whether it
	   * is empty decides when the error view or refresh state view appears.
	   */
	  List<TopNewsInfo> newsItems = new ArrayList<>();
	/**
	 * Written only through setLoading, which is synchronized.
	 */
	private boolean loading;
	
	  /**
	   * List read from newsCache in initNewsLoader; onLoad shows it when needReload is set.
	   */
	  private List<TopNewsInfo> cacheList;
	@Override
	public ListView getLV() {
		return getCustomListView();
	}
 private NewsCache newsCache;
	List<TopNewsInfo> newsList; // 一个新闻列表
	/**
	 * urlBuffer collects item urls as comma-separated text stored under top20NewsIdKey.
	 * rebuildNewsList copies cachedUrls back into it.
	 */
	private StringBuffer urlBuffer = new StringBuffer();
	  private StringBuffer cachedUrls = new StringBuffer();
	/**
	 * When true, onLoad shows cacheList instead of requesting the network, then clears the flag.
	 */
	boolean needReload;
	private View rootView;
	int position;
	MainActivity mainActivity;

	  /**
	   * Copy of newsList made by cacheNewsUrls; rebuildNewsList copies it into newsItems.
	   */
	  private List<TopNewsInfo> cachedNews = new ArrayList<>();
	
	private final String logTag = "NewsFragment";
	  NewsLoader newsLoader;
	  NewsFragment.NewsListAdapter adapter;
	final Object lock = new Object();

	private int initialPage = 2;

	public final int msgLoad = 0;

	public final int msgRefresh = 1;
	int defaultCount = 0;
	String titleUrl, titleName;
	NewsPageController pager;
	int noSelection = -1;
	int maxRetries = 2;
	  NewsSearchInfo searchInfo;


	  CustomListView listView;

	/**
	 * Reset to defaultCount after each successful load.
	 */
	int lastCount = defaultCount;

	 

	 
	boolean needsRefresh = true;

	/**
	 * onViewCreated sends this handler message 0, and onLoad sends it message 1 after a delay.
	 */
	Handler uiHandler = new SubscribeHandler(this);

	  PullToRefreshView refreshView;
	boolean visibleToUser;

	

	/**
	 * 根据Bundle的内容初始化各参数
	 */
	@Override
	public void initArguments() {
		// A missing Bundle gives empty strings and index 0. A Bundle that lacks a key still
		// returns null for that string.
		Bundle args = getArguments();
		type = args != null ? args.getString("titletype") : "";
		titleUrl = args != null ? args.getString("titleURL") : "";
		String title = args != null ? args.getString("titleName") : "";
		titleName = title;
		mPageName = title;
		position = args != null ? args.getInt("index") : 0;
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		// The loading page is shown only when the fragment is visible and attached, has no error
		// view, and its adapter has no items. Every other case hides it.
		if (isVisibleToUser && isAdded() && !isShowErrorView()
				&& (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0)) {
			// 让loadingpage 显示出来
			showLoadingProgress();
		} else {
			// 让loadingpage 隐藏
			hideLoadingProgress();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initArguments must run first because initNewsLoader keys the cache by the type it sets.
		initArguments();
		mainActivity = (MainActivity) getActivity();
		setLoading(false);
		initNewsLoader();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// 通过反射清空mChildFragmentManager
		try {
			// Clears the support Fragment's private child manager field by reflection. Any
			// failure, such as a missing field, is only printed.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	public void requestNews() {
		TaskExecutor.getInstance().execute(new SubscribeRefreshRunnable(this));
	}

	/**
	 * 判断当前新闻列表是否处于加载状态
	 */
	public boolean isLoading() {
		return loading;
	}

	/**
	 * 刷新适配器
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		applyThemeStyle();
	}

	/**
	 * 设置当前新闻列表是否处于加载状态
	 */
	public synchronized void setLoading(boolean l) {
		this.loading = l;
	}

	private LayoutAnimationController createLayoutAnimation() {
		// Each row fades in over 300 ms while sliding in from one view-width to the right over 500
		// ms. With a delay of 0.5 on the 500 ms set, each row starts about 250 ms after the
		// previous one.
		AnimationSet anims = new AnimationSet(true);
		// 透明动画，设置动画的起始透明为0（完全透明），结束透明度为1（完全不透明）
		Animation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		anims.addAnimation(alpha);

		Animation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translate.setDuration(500);
		anims.addAnimation(translate);

		LayoutAnimationController controller = new LayoutAnimationController(
				anims, 0.5f);

		return controller;
	}

	@SuppressLint("NewApi")
	@Override
	public View onSuccessedView() {
		// The list is rebuilt and the first refresh time recorded on every call. The views are
		// created only while refreshView is null, and adapter setup is posted to uiHandler, so it
		// runs after this method returns.
		rebuildNewsList();
		updateRefreshTime();
		if (refreshView == null) {
			if (mainActivity == null) {
				mainActivity = (MainActivity) getActivity();
			}
			// Without an activity, nothing is inflated and null is returned. Otherwise the layout
			// is inflated into loadingPage, and the pull-to-refresh view also serves as rootView.
			if (mainActivity == null) {
				return null;
			}
			// 创建View
			rootView = refreshView = (PullToRefreshView) LayoutInflater.from(mainActivity).inflate(
					R.layout.refresh_listview_layout, loadingPage, true)
					.findViewById(R.id.refresh_layout);
			listView = (CustomListView) refreshView.findViewById(R.id.list);
			if (visibleToUser) {
				// The row entrance animation is attached only if the fragment is visible when its
				// view is created.
				listView.setLayoutAnimation(createLayoutAnimation());
			}

			// 设置adapter
			uiHandler.post(new SetupAdapterRunnable(this));

			// 设置回调接口
			refreshView.setOnRefreshListener(new SubscribeRefreshListener(this));
			// 设置ListView滚动监听
			listView.setOnScrollListener(new BrowserTab(this));
 			listView.setOnItemClickListener(new SubscribeItemClickListener(this));
			setLoading(false);

		}
		return rootView;
	}

	/**
	 * 应用主题(皮肤)风格
	 */
	final void applyThemeStyle() {
		if (listView != null) {
			if (BaseApplication.isThemeMode) {
				// Theme mode takes precedence over night mode, and the divider height is reset to
				// 1 pixel in every case.
				listView.setDivider(mainActivity.getResources().getDrawable(R.drawable.line_backgroud_theme));
				listView.setBackgroundColor(mainActivity.getResources().getColor(
						R.color.transparent));
			} else if (BaseApplication.isNightMode) {
				listView.setBackgroundColor(mainActivity.getResources().getColor(
						R.color.white_night));
				listView.setDivider(mainActivity.getResources().getDrawable(
						R.drawable.night_line_backgroud));
			} else {
				listView.setBackgroundColor(mainActivity.getResources().getColor(
						R.color.white));
				listView.setDivider(mainActivity.getResources().getDrawable(
						R.drawable.line_backgroud));
			}
			listView.setDividerHeight(1);

		}
	}

	/**
	 * 刷新新闻列表并滚动到顶部
	 */
	@Override
	public void refreshAndScrollToTop() {
		// onSuccessedView must already have created listView and refreshView, since both are used
		// here without a null check.
		listView.setSelection(0);
		refreshView.setRefreshingAnimated(true, true);
	}

	/**
	 * 尚未记录刷新时间时,保存当前时间及其格式化文本
	 */
	private void updateRefreshTime() {
		// The key combines refreshTimeKey with the news type, so each category keeps its own time.
		// A stored 0 means no time has been recorded yet.
		long lasttime = PrefUtil.getLong(AppContextHolder.getContext(),
				AppConstants.refreshTimeKey + getNewsType(), 0);
		if (lasttime == 0) {
			long currentTime = System.currentTimeMillis();
			String refreshTimeFormat = AppContextHolder.formatTime(currentTime, lasttime);
			PrefUtil.putLong2(AppContextHolder.getContext(), AppConstants.refreshTimeKey + getNewsType(),
					currentTime);
			PrefUtil.putString(AppContextHolder.getContext(), "refresh_time_format"+getNewsType(),
                    refreshTimeFormat);
		} 
	}

	/**
	 * 缓存新闻数据的url
	 */
	final void cacheNewsUrls() {
		// Does nothing while newsList is null. The buffer keeps growing and is stored again after
		// each item, so for urls a and b the last value written is "a,b,".
		if (newsList != null) {
			cachedNews.clear();
			cachedUrls.delete(0, cachedUrls.length());
			for (TopNewsInfo top : newsList) {
				urlBuffer.append(top.getUrl() + ",");
				PrefUtil.putString(AppContextHolder.getContext(), AppConstants.top20NewsIdKey + getNewsType(),
						urlBuffer.toString());
				cachedNews.add(top);
			}
		}
	}

	/**
	 * 重构列表
	 */
	final void rebuildNewsList() {
		// Acts only when newsList is set. newsItems is emptied first, so it ends up holding
		// exactly what cachedNews holds.
		if (newsList != null) {
			newsItems.clear();
			urlBuffer.delete(0, urlBuffer.length());
			// addBaiduAbTolist gets cachedNews and half its size, for example 5 for 10 items,
			// before cachedNews is copied below.
			if (cachedNews != null && cachedNews.size() > 0)

			{
				// 插入广告AB位
				addBaiduAbTolist(cachedNews, cachedNews.size() / 2);

			}

			// 添加新的数据
			newsItems.addAll(cachedNews);

			// 恢复缓存数据的url
			urlBuffer.append(cachedUrls.toString());
		}
	}

	/**
	 * On success this shows the list, stores a new expiry, rebuilds the items and sends the update
	 * count as message 0, then message 1 after 1700 ms. On failure the same two messages carry the
	 * network error text.
	 */
	public void onNewsLoaded() {
		// 隐藏加载视图
		hideLoadingProgress();
		// 判断加载是否成功
		if (newsList != null && newsList.size() > 0) {
			// 显示成功视图
			showSuccessedView(true);
			// The refresh indicator stops half a second after the list appears.
			uiHandler.postDelayed(new StopRefreshRunnable(this), 500);
			saveValidTime();
			rebuildNewsList();
			Message message = notifyHandler.obtainMessage();
			message.what = 0;
			// The tips_update_count text is filled with the size of the newly loaded list.
			message.obj = String
					.format(AppContextHolder.getContext().getString(R.string.tips_update_count), newsList.size());
			notifyHandler.sendMessage(message);
			notifyHandler.sendEmptyMessageDelayed(1, 1700);

			lastCount = defaultCount;
		} else {
			// 显示错误视图
			if (newsItems.size() == 0) {
				// The error view replaces the list only when nothing is displayed yet, so a failed
				// refresh leaves the old items on screen.
				showSuccessedView(false);
				showErrorView(true);
			}

			// HideRefreshRunnable runs after two seconds. Any pending message 1 is removed before
			// the error text is sent, so only the new message 1, 1700 ms later, follows it.
			uiHandler.postDelayed(new HideRefreshRunnable(this),
					2000);
			// 显示加载失败的提示view
			notifyHandler.removeMessages(1);
			Message message = notifyHandler.obtainMessage();
			message.what = 0;
			message.obj = AppContextHolder.getContext().getString(R.string.net_error);
			notifyHandler.sendMessage(message);
			notifyHandler.sendEmptyMessageDelayed(1, 1700);
	}
		// adapter must exist by now. The loading flag is cleared on both the success and the
		// failure path.
		adapter.notifyDataSetChanged();

		setLoading(false);
	}

	/**
	 * 下拉刷新获取数据
	 */
	@Override
	public void onRefresh() {
		// Ignored while a load is running, so repeated pulls never start parallel refreshes.
		if (!isLoading()) {

			TaskExecutor.getInstance().execute(new RefreshDataRunnable(this));
		}
	}

	/**
	 * 将数据的有效期保留至二十分钟后
	 */
	private void saveValidTime() {
		Long tamp = System.currentTimeMillis();
		// 二十分钟后过期
		Long expiredTamp = tamp + 1 * 60 * 1000 * 20;
		PrefUtil.putLong2(AppContextHolder.getContext(), getNewsType() + "validTime", expiredTamp);

	}

	/**
	 * 获取默认的有效期限
	 */
	private long getValidTime() {
		// Returns 0 when no expiry has been saved, which makes isExpired return true.
		long tamp = PrefUtil.getLong(AppContextHolder.getContext(), getNewsType() + "validTime", 0);
		return tamp;
	}

	/**
	 * 是否已过有效期
	 * 
	 * @return true:已过有效期,需要刷新
	 */
	final boolean isExpired() {
		Long newTamp = System.currentTimeMillis();
		Long vaildTamp = getValidTime();
		// The comparison is strict, so a current time exactly equal to the stored expiry still
		// counts as valid.
		return newTamp > vaildTamp ? true : false;
	}

	/**
	 * 持久化新闻
	 */
	final void persistNews() {
		// Skipped for a null or empty list, so a failed request keeps the previous cache. The
		// cache is cleared and the response saved with 0, while fetchMoreNews passes the current
		// item count instead.
		if (newsList != null && newsList.size() > 0) {
			newsCache.clear();
			// 缓存数据
			newsCache.save(searchInfo, 0);
			// 标识缓存时间
			saveValidTime();
			// 保存刷新时间
			long currentTime = System.currentTimeMillis();
			PrefUtil.putLong2(AppContextHolder.getContext(), AppConstants.refreshTimeKey + getNewsType(),
					currentTime);
		}
	}

	/**
	 * 加载数据
	 */
	public void loadPageData(int curPage) {
		if (!isLoading()) {
			// When nothing is shown yet, the refresh state view appears before the background task
			// starts.
			if (newsItems.size() == 0) {
				setRefreshStateView();
			}
			TaskExecutor.getInstance().execute(new RefreshScrollRunnable(this));
		}
	}

	/**
	 * 初始化新闻缓存
	 */
	private void initNewsLoader() {
		// The cache is created once per fragment and keyed by news type, but its list is read
		// again on every call.
		if (newsCache == null) {
		 newsCache = new NewsCache(getActivity(), getNewsType());
		}
		cacheList = newsCache.load().getNewsList();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 显示正在加载中
		if (newsItems == null || newsItems.size() == 0) {
			// Whether or not type, titleUrl and titleName are all set, message 0 goes to uiHandler
			// to start loading when no items are shown.
			if (type != null && titleUrl != null
					&& titleName != null) {
				uiHandler.sendEmptyMessage(0);
			} else {
				uiHandler.sendEmptyMessage(0);
			}
		}
		// For tabs after the first, the title height is added to the top and bottom values passed
		// to setPadding.
		if (position != 0) {
			if (isAdded()) {
				int tabHeight = getResources().getDimensionPixelSize(
						R.dimen.title_height);
				view.setPadding(view.getLeft(), view.getTop() + tabHeight,
						view.getRight(), view.getBottom() + tabHeight);
			}

		}
	}

	/**
	 * 填充各控件的数据
	 */
	@Override
	public LoadingPage.PageState onLoad(String str) {
		// The loading flag is set here and cleared on every return path below.
		setLoading(true);
		mainActivity = (MainActivity) getActivity();
		if (newsLoader == null) {
			newsLoader = new NewsLoader(pager);
		}
		LoadingPage.PageState newsState = LoadingPage.PageState.STATE_REFRESH;
		// 优先加载缓存
		if (needReload) {
			newsList = cacheList;
			setLoading(false);
			if (newsList != null && newsList.size() <= 1) {
				uiHandler.sendEmptyMessageDelayed(1, 100);
			} else {
				// 判断是否需要刷新
				if (isExpired()) {
					uiHandler.sendEmptyMessageDelayed(1, 500);
				}
			}
			needReload = false;

			// A null or empty list reports STATE_REFRESH; otherwise check decides the state.
			newsState = newsList == null || newsList.size() == 0 ? LoadingPage.PageState.STATE_REFRESH
					: check(newsList);
		} else {
			// 请求网络
			if (str == null) {
				// 重试3次，目的是确保数据加载成功
				for (int i = 0; i <= 3; i++) {
					searchInfo = newsLoader.loadNews("refresh", titleUrl,
							titleName, "", "", "");
					if (searchInfo != null) {
						newsList = searchInfo.getNewsList();
					}
					if (newsList != null && newsList.size() > 1) {
						break;
					}
				}
				// 持久化新闻
				persistNews();
			} else {
				// A non-null str means one attempt with no persisting, and a null response returns
				// STATE_ERROR at once.
				searchInfo = newsLoader.loadNews("refresh", titleUrl, titleName, "", "", "");
				if(searchInfo==null){
					setLoading(false);
					return LoadingPage.PageState.STATE_ERROR;
				}
				newsList=searchInfo.getNewsList();
			

			}
			setLoading(false);
			newsState = check(newsList);
		}

		return newsState;
	}

	/**
	 * http请求获取下一页的新闻数据
	 */
	final List<TopNewsInfo> fetchMoreNews() {
		int posit = newsItems.size() - 1;
		// With no earlier response, the first page is requested again. Otherwise the next page is
		// requested using the getStkey, getLastcol and getSplitwordsarr values from the last
		// response.
		if (searchInfo== null) {
			searchInfo= newsLoader.loadNews("refresh", titleUrl,
					titleName, "", "", "");
		} else {
			searchInfo= newsLoader.loadNews("next", titleUrl,
					titleName, searchInfo.getStkey(),
					searchInfo.getLastcol(), searchInfo.getSplitwordsarr());
		}
		// 从网络中加载更多的新闻
		List<TopNewsInfo> newsMore = null;
		// searchInfo is replaced by each new response, so after a failed request this returns null
		// and the next call starts again from the first page.
		if (searchInfo == null) {
			newsMore = null;
		} else {
			newsMore = searchInfo.getNewsList();
			if (newsMore != null && newsMore.size() > 0) {
				Log.d(logTag, "List = " + newsItems.size() + "     dataMore = "
						+ newsMore.size());
				// Non-empty pages are saved to the cache at the current item count.
				newsCache.save(searchInfo, newsItems.size());
			}
		}
		return newsMore;
	}

	@Override
	public void loadMore() {
	
		// Paging goes to TaskExecutor through LoadSubscribeListRunnable, without the isLoading
		// check that onRefresh and loadPageData make.
		TaskExecutor.getInstance().execute(new LoadSubscribeListRunnable(this));
	}

	/**
	 * 获取新闻适配器
	 */
	public BaseAdapter getNewsAdapter() {
		return adapter;
	}

	public CustomListView getCustomListView() {
		return listView;
	}

	@Override
	public PullToRefreshView getLVLayout() {
		return refreshView;
	}

	/**
	 * 刷新新闻列表
	 */
	@Override
	public void refreshListView() {
		requestNews();
	}

	/**
	 *返回类型
	 */
	public String getNewsType() {
		return type;
	}

	@Override
	public void setPager(NewsPageController newsPageController) {
		pager = newsPageController;
	}

	

	public Handler getUiHandler() {
		return uiHandler;
	}
}
