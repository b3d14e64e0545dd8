/*
 * Hosts three swipeable pages, bookmarks, favorites and history, built as list views in code and
 * handed to a pager inside a tab strip. onCreate has to run initData before initView, because
 * initFavoritesList hands favoritesAdapter, created in initData, to its list view. Favorites are
 * read synchronously from FavoriteDao, while the bookmark and history data are loaded by tasks on
 * TaskExecutor. Those tasks and the click, long-click and touch listeners all receive this
 * activity and act through its package-visible fields and methods. Deleting, editing or opening an
 * item goes through showDeleteDialog, showPop or the open methods.
 */
package com.oa.eastfirst;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.FavoritesAdapter3;
import com.oa.eastfirst.adapter.FavoritesAdapter2;
import com.oa.eastfirst.adapter.WebsiteAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.domain.WebsitesInfo;
import com.oa.eastfirst.entity.FavoritesItem;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.ui.widget.TabScrollView;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseXINActivity {
	/**
	 * Built in initData over favoriteItems, so it exists before initFavoritesList attaches it to
	 * its list view.
	 */
	FavoritesAdapter3 favoritesAdapter;
	/**
	 * The one list instance the favorites adapter is built with; reloadFavorites refills it in
	 * place instead of assigning a new list.
	 */
	List<FavoritesItem> favoriteItems;
	private boolean loaded;
	private TabScrollView tabScrollView;

	private MyPagerAdapter pagerAdapter;
	ExpandableListView historyListView;
	private FavoritesAdapter2 historyAdapter;
	private ListView bookListView;
	WebsiteAdapter bookAdapter;
	TextView leftText;
	TextView rightText;
	Dialog deleteDialog;
	private TextView cancelView;
	private TextView contentText;
	private TextView descriptionText;
	private TextView sureView;
	TextView midText;
	/**
	 * Source for the history groups; refreshHistoryAdapter makes one expandable group per entry.
	 */
	List<WebsitesInfo> websitesList = new ArrayList<WebsitesInfo>();
	/**
	 * Rows of the bookmark page, whose selected flags drive setAllSelected and deleteSelected; it
	 * starts empty.
	 */
	List<WebsiteInfo> websiteInfos = new ArrayList<WebsiteInfo>();
	private ListView favoritesListView;

	
	/**
	 * Page order is bookmarks, favorites, history, matching the tab titles given in initView.
	 */
	private ArrayList<View> pageViews = new ArrayList<>();
	
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportSildingFinish(false);
		setContentView(R.layout.activity_favorites);
		AppContextHolder.attach(this);
		setNeedBackGesture(false);
		initData();
		initView();
	}

	public void initView() {
		
		tabScrollView = (TabScrollView) findViewById(R.id.tabscrollview);
		leftText = (TextView)findViewById(R.id.tv_left);
		rightText = (TextView)findViewById(R.id.tv_right);
		midText = (TextView)findViewById(R.id.tv_mid);
		rightText.setText(R.string.delete_items);
		rightText.setVisibility(View.VISIBLE);
		// 创建适配器
		initBookList();
		initFavoritesList();
		initHistoryList();
		leftText.setOnClickListener(new SelectAllClickListener(this));
		midText.setOnClickListener(new DeleteSelectedClickListener(this));
		rightText.setOnClickListener(new EditModeClickListener(this));
		// The pager position of each view is its index here, so this order must stay in step with
		// the titles array passed to setTabs.
		pageViews.add(bookListView);
		pageViews.add(favoritesListView);
		pageViews.add(historyListView);;
		
		pagerAdapter = new MyPagerAdapter(pageViews);
		tabScrollView.setTabs(new String[]{getString(R.string.text_book), getString(R.string.favorites), getString(R.string.text_history)} );
		tabScrollView.getViewPager().setAdapter(pagerAdapter);
		// Dims the right-hand action to 40% opacity while no bookmark rows are present. The
		// loading task may still be running at this point, so the list often still holds its
		// initial empty state.
		if (websiteInfos == null || websiteInfos.size() == 0) {
			ViewHelper.setAlpha(rightText, 0.4F);
		} else {
			ViewHelper.setAlpha(rightText, 1.0F);
		}
		tabScrollView.setTabChangeListener(new FavoritesTabChangeListener(this));
	}
	
	/**
	 * Serves a fixed list of prebuilt page views; no fragments are involved and pages are never
	 * recreated.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private ArrayList<View> views = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(views.get(position) != null){
				((ViewPager) container).removeView(views.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A page view can still be attached when the pager asks for it again. It is removed
			// from the pager first so that addView is not handed a child that already has a
			// parent.
			if (views.get(position) != null && views.get(position).getParent() != null) {
				((ViewPager) container).removeView(views.get(position));
			}
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
	
	/**
	 * Sets every bookmark row's selected flag to the same value and redraws the list; it does
	 * nothing to favorites or history.
	 */
	void setAllSelected(boolean selected) {
		if (websiteInfos != null) {
			for (WebsiteInfo info : websiteInfos) {
				info.setSelected(selected);
			}
		}
		
		if (bookAdapter != null) {
			bookAdapter.notifyDataSetChanged();
		}
	}

	final void deleteSelected() {
		List<WebsiteInfo> deletes = new ArrayList<WebsiteInfo>();
		if (websiteInfos != null && websiteInfos.size() > 0) {
			// After a removal the later rows shift left, so i is stepped back to re-examine the
			// same slot. Example: [A selected, B selected, C] removes A at 0, then B at 0, then
			// keeps C, leaving [C].
			for (int i = 0; i < websiteInfos.size(); i++) {
				if (websiteInfos.get(i).isSelected()) {
					WebsiteInfo info = websiteInfos.remove(i);
					deletes.add(info);
					i--;
				}
			}
		}
		
		if (bookAdapter != null) {
			bookAdapter.notifyDataSetChanged();
		}
		
		// The background task gets its own copy of the removed rows, taken after they were removed
		// from websiteInfos and the list was redrawn.
		TaskExecutor.getInstance().execute(new SaveHistoryRunnable(this, new ArrayList<WebsiteInfo>(deletes)));
	}

	private void initBookList() {
		bookListView = new ListView(this);
		bookListView.setDivider(new ColorDrawable(0xfff0f0f0));
		bookListView.setDividerHeight(1);
		
		bookAdapter = new WebsiteAdapter(this);
		bookListView.setAdapter(bookAdapter);
		bookListView.setOnItemLongClickListener(new FavoritesItemLongClickListener(this));
		bookListView.setOnItemClickListener(new FavoritesItemOpenListener(this));
	}
	
	/**
	 * The dialog and its views are built on the first call and reused after that. Later calls only
	 * rebind the confirm action and refresh the text.
	 */
	public void showDeleteDialog(String content, final int type, final FavoritesItem favoritesItem, final WebsiteInfo websiteInfo) {
		if (deleteDialog == null) {

			View contentView = getLayoutInflater().inflate(R.layout.dialog_clear_layout, null);
			cancelView = (TextView)contentView.findViewById(R.id.cancel);
			contentText = (TextView)contentView.findViewById(R.id.text_content);
			descriptionText = (TextView)contentView.findViewById(R.id.text_des);
			sureView = (TextView)contentView.findViewById(R.id.sure);
			cancelView.setOnClickListener(new DismissPopupClickListener(this));
			deleteDialog = new Dialog(this, R.style.dialog);
			deleteDialog.setContentView(contentView);
			deleteDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		} 
		
		// The confirm listener is replaced on every call so that it carries this call's type and
		// items rather than those from an earlier call.
		sureView.setOnClickListener(new PopupActionClickListener(this, type, websiteInfo, favoritesItem));
		
		// If content is null or empty, the text from the previous call stays on screen.
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
		// The extra description line appears only for types 2 and 3 and is hidden for every other
		// type.
		if (type == 2 || type == 3) {
			descriptionText.setVisibility(View.VISIBLE);
		} else {
			descriptionText.setVisibility(View.GONE);
		}
		if (!deleteDialog.isShowing()) {
			deleteDialog.show();
		}
	}
	

	private void initHistoryList() {
		historyListView = new ExpandableListView(this);
		historyListView.setGroupIndicator(null);
		historyListView.setDivider(null);
		historyListView.setCacheColorHint(0);
		historyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (BaseApplication.isNightMode) {
			historyListView.setBackgroundColor(0xff222222);
		} else {
			historyListView.setBackgroundColor(Color.WHITE);
		}
		historyListView.setOnTouchListener(new FavoritesTouchListener(this));
		
		historyAdapter = new FavoritesAdapter2(this, 18, historyListView);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		// The history adapter starts empty; the groups arrive from the background task.
		loadHistoryAsync();
		
		historyListView.setOnGroupExpandListener(new GroupExpandListener(this));
	}
	
	private void loadHistoryAsync() {
		TaskExecutor.getInstance().execute(new LoadWebsitesTask(this));
	}
	
	private void loadBooksAsync() {
		TaskExecutor.getInstance().execute(new LoadFavoritesTask(this));
	}

	/**
	 * Rebuilds the history groups from websitesList, one GroupItem per entry in list order, after
	 * clearing the adapter's old groups.
	 */
	final void refreshHistoryAdapter() {
		historyAdapter.clearGroups();
		List<FavoritesAdapter2.GroupItem> lists = historyAdapter.getGroups();
		for (int i=0; i<websitesList.size();i++){
			FavoritesAdapter2.GroupItem root=new FavoritesAdapter2.GroupItem();
			root.websitesInfo=websitesList.get(i);
			lists.add(root);
		}
		historyAdapter.setGroups(lists);
		historyAdapter.notifyDataSetChanged();
	}

	private void initFavoritesList() {
		favoritesListView = new ListView(this);
		if (BaseApplication.isNightMode) {
			favoritesListView.setDivider(new ColorDrawable(0xff363636));
		} else {
			favoritesListView.setDivider(new ColorDrawable(0xfff0f0f0));
		}
		favoritesListView.setDividerHeight(1);
		// favoritesAdapter must already exist here, which is why initData precedes initView in
		// onCreate.
		favoritesListView.setAdapter(favoritesAdapter);
		favoritesListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		favoritesAdapter.setOnDeleteListener(new FavoritesSelectionListener(this));
		favoritesListView.setOnItemClickListener(new FavoritesItemClickListener(this));
	}
	
	final void deleteFavorite(String topic, String url) {
		FavoriteDao dao = new FavoriteDao(this);
		dao.delete(topic, url);
	}
	
	/**
	 * Resolves the item through the adapter position and passes that position as "idx". The item
	 * is saved through FavoriteDao before NewsDetailActivity starts with request code 0.
	 */
	void openNewsDetail(int pos) {
		TopNewsInfo info = favoritesAdapter.getTopNewsInfo(pos);
		Intent intent = new Intent(FavoritesActivity.this, NewsDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("url", info.getUrl());
		b.putString("type", AppConstants.DETAIL_TYPE);
		if (info.getLbimg() != null && info.getLbimg().size() > 0) {
			b.putString("imageurl", info.getLbimg().get(0).getSrc());
		}
		b.putString("idx", String.valueOf(pos));
		b.putSerializable("info", info);
		intent.putExtra("topnewsinfo", b);
		FavoriteDao dao = new FavoriteDao(this);
		dao.save(info);
		startActivityForResult(intent, 0);
	}


	/**
	 * Differs from openNewsDetail by adding "showShare" = "1" and always sending "idx" as "0",
	 * because the item arrives directly instead of through a position.
	 */
	void openFavoriteDetail(FavoritesItem favoritesItem) {
		TopNewsInfo info = favoritesItem.getTopNewsInfo();
		Intent intent = new Intent(FavoritesActivity.this, NewsDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("url", info.getUrl());
		b.putString("type", AppConstants.DETAIL_TYPE);
		b.putString("showShare", "1");
		if (info.getLbimg() != null && info.getLbimg().size() > 0) {
			b.putString("imageurl", info.getLbimg().get(0).getSrc());
		}
		b.putString("idx", String.valueOf(0));
		b.putSerializable("info", info);
		intent.putExtra("topnewsinfo", b);
		FavoriteDao dao = new FavoriteDao(this);
		dao.save(info);
		startActivityForResult(intent, 0);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Favorites are reloaded after every returning activity, whatever the request or result
		// code, so changes made in the detail screen show up.
		reloadFavorites();
		
		// Request code 11 with RESULT_OK carries an edited title and url. They are copied onto
		// currentSite, so the row object is changed in place.
		if (requestCode == 11 && resultCode == RESULT_OK && currentSite != null) {
			Bundle extras = data.getExtras();
			String title = extras.getString("title");
			String url = extras.getString("url");
			currentSite.setTitle(title);
			currentSite.setUrl(url);
			// The new values are redrawn and written to BookmarkDao only while the bookmark tab
			// (0) is current. On other tabs only the in-memory object changes.
			if (currentTab == 0) {
				bookAdapter.notifyDataSetChanged();
				BookmarkDao dao = new BookmarkDao(this, true);
				dao.update(currentSite);
			}
		}
	}
	
	
	
	/**
	 * Reads all favorites again from FavoriteDao and replaces the shared list's contents. It runs
	 * on the calling thread.
	 */
	final void reloadFavorites() {
		favoriteItems.clear();
		List<FavoritesItem> items = new FavoriteDao(this).getAll();
		favoriteItems.addAll(items);
		favoritesAdapter.notifyDataSetChanged();
	}

	private void initData() {
		loaded = false;
		// Favorites load synchronously here, while loadBooksAsync below leaves the bookmark data
		// to a background task.
		favoriteItems = new FavoriteDao(this).getAll();
		favoritesAdapter = new FavoritesAdapter3(this, favoriteItems);
		loadBooksAsync();
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Default to no site and the bookmark tab; onActivityResult reads both.
	 */
	protected WebsiteInfo currentSite;
	protected int currentTab = 0;

	public void showPop(View view, int tab, FavoritesItem favoritesItem1, WebsiteInfo websiteInfo) {
		PopupWindow popupWindow = new PopupWindow(this);
		
		popupWindow.setAnimationStyle(R.style.PopupAnimation1);
		 LinearLayout popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_pop, null);  
		 int pad = getResources().getDimensionPixelSize(R.dimen.padding_textscan);
		 int pad2 = getResources().getDimensionPixelSize(R.dimen.padding_textscan_nomal);
		// Tabs 0 and 2 get four rows. Tab 1 gets two rows. Any other value leaves the popup with
		// no rows.
		if (tab == 0 || tab == 2) {
			final TextView tv_title_1 = (TextView) View.inflate(this, R.layout.textview, null);
			tv_title_1.setTextColor(Color.WHITE);
			
			final TextView tv_title_2 = (TextView) View.inflate(this, R.layout.textview, null);
			tv_title_2.setTextColor(Color.WHITE);
			
			final TextView tv_title_3 = (TextView) View.inflate(this, R.layout.textview, null);
			tv_title_3.setTextColor(Color.WHITE);
			
			final TextView tv_title_4 = (TextView) View.inflate(this, R.layout.textview, null);
			tv_title_4.setTextColor(Color.WHITE);
			// Only the outer edges get the larger padding: top on the first row and bottom on the
			// last. Rows in between use pad2 all round.
			tv_title_1.setPadding(pad2, pad, pad2, pad2);
			tv_title_2.setPadding(pad2, pad2, pad2, pad2);
			tv_title_3.setPadding(pad2, pad2, pad2, pad2);
			tv_title_4.setPadding(pad2, pad2, pad2, pad);
			
			tv_title_1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv_title_2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv_title_3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv_title_4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			popupView.addView(tv_title_1);
			popupView.addView(tv_title_2);
			popupView.addView(tv_title_3);
			popupView.addView(tv_title_4);
			
			
			// The edit row is shown only for bookmarks (tab 0) and hidden for history, although
			// both tabs build four rows.
			if (tab == 0) {
				tv_title_1.setText(R.string.delete_book);
				tv_title_2.setText(R.string.edit_book);
				tv_title_2.setVisibility(View.VISIBLE);
			} else {
				tv_title_1.setText(R.string.delete_history);
				tv_title_2.setText(R.string.edit_history);
				tv_title_2.setVisibility(View.GONE);
			}
			tv_title_3.setText(R.string.send_home);
			tv_title_4.setText(R.string.send_shortcut);
			tv_title_1.setOnClickListener(new DeleteWebsiteClickListener(this, tab, websiteInfo, popupWindow));
			tv_title_2.setOnClickListener(new EditWebsiteClickListener(this, websiteInfo, popupWindow));
			tv_title_3.setOnClickListener(new SendHomeClickListener(this, websiteInfo, popupWindow));
			tv_title_4.setOnClickListener(new ShareWebsiteClickListener(this, websiteInfo, popupWindow));
		} else if (tab == 1) {
			TextView tv_title = (TextView) View.inflate(this, R.layout.textview, null);
			tv_title.setTextColor(Color.WHITE);
			TextView tv_content = (TextView) View.inflate(this, R.layout.textview, null);
			tv_content.setTextColor(Color.WHITE);
			tv_title.setPadding(pad2, pad, pad2, pad2);
			tv_content.setPadding(pad2, pad2, pad2, pad);
			tv_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			popupView.addView(tv_title);
			popupView.addView(tv_content);
			tv_title.setText(R.string.delete_fav);
			tv_content.setText(R.string.share);
			
			tv_title.setOnClickListener(new DeleteFavoriteClickListener(this, favoritesItem1, popupWindow));
			tv_content.setOnClickListener(new FavoriteOpenClickListener(this, favoritesItem1));
		}
		
		 popupWindow.setContentView(popupView);
		 popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));//设置背景
		 popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		 popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		 popupWindow.setTouchable(true);
		 popupWindow.setOutsideTouchable(true); 
		 int[] location = new int[2]; 
		 // The popup opens at the view's left edge and its vertical middle on screen. For example,
		 // a row at y 400 with height 100 appears at y 450.
		 view.getLocationOnScreen(location); 
		 //在指定位置弹出popupWindow，第二个参数Gravity类型
		 popupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1]+ view.getHeight()/2); 
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void onPause() {
		super.onPause();
	}

}
