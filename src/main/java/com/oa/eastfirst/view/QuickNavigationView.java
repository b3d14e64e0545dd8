/*
 * Shows a grid of quick-navigation sites, with each row drawn by the inner adapter from the shared
 * websites list. The caller hands over the initial list once through loadWebsites, which also asks
 * homeIconSource to load home icons. Icons it reports to update are converted and appended, and
 * the grid is then refreshed through RefreshHandler. A tap broadcasts the row's URL through
 * WebsiteClickListener. A long press on a home-page icon opens a confirm dialog whose buttons
 * either dismiss it or call removeWebsite, which drops the icon from both homeIconSource and the
 * list.
 */
package com.oa.eastfirst.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.SaveUrlBO;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.store.HomeIconSource;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class QuickNavigationView implements AdapterView.OnItemLongClickListener,
		Observer {
	private View rootView;
	private GridView gridView;
	private Context context;
	
	/**
	 * Backing list for the adapter and for WebsiteClickListener, both of which index it by grid
	 * position, so each change to it needs a notifyDataSetChanged to keep the grid's row count in
	 * step.
	 */
	public List<WebsiteInfo> websites=new ArrayList<WebsiteInfo>();
	WebsiteAdapter adapter;
	
	private HomeIconSource homeIconSource;
	/**
	 * The context must be a MainActivity, because it is cast to reach the bottom bar's
	 * HomeIconSource here and the home fragment for image loading later; the observer is
	 * registered last, so update can only arrive once the grid and adapter exist.
	 */
	public QuickNavigationView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.quick_navigation_layout, null);
		gridView = (GridView) rootView
				.findViewById(R.id.quick_navigation_gridView);

		
		adapter=new WebsiteAdapter();
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new WebsiteClickListener(this,context));
		gridView.setOnItemLongClickListener(this);
		gridView.setOnTouchListener(new NavigationTouchListener(this));

		homeIconSource = ((MainActivity) context).getBrowerBottomBar()
				.getNeturlManager();
		homeIconSource.addObserver(this);
	}
	
	String[] defaultUrls = new String[]{
			"http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtntla&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&bt=UM&nt=2&la=zh-CN&ch=webapp",
			"http://m.pp.cn/home.html?&ch_src=pp&uc_param_str=dnfrpfbivesscpmibtbmntnisieigd&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&ss=360x640&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&mi=MI%203&bt=UM&bm=P3W&nt=2&ni=bTkwBO50PkiF65ud88qaSTS%2BKRu888mCNg6%2FlVK9et1bMQ%3D%3D&si=&ei=bTkwBM%2B1CeatKUN7j3FKPfM8hlxzeKb6Mg%3D%3D&gd=bTkwBN1IW4Di2K2CgbKDz9BHCuI2LnFqSf6le24mm6cHWjm7wcZ1Z8mCnsVFBhnbvGL3J%2FgW",
			"http://a.9game.cn/?ch=uc_93&text=txt_ucbrowser_wddhaz_po-1_other-1&uc_param_str=dnfrpfbivemiligijbnteisisspinwcunicp&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&mi=MI%203&li=bTkwBOFCzJ7Kwls54fZQpIodB%2B8DAnphG5lVzGnDxR2U&gi=bTkwBP7UoAyoX3hL324jBhVz7IaS665ZuGyB2FyaSQvTwUU%3D&jb=0&nt=2&ei=bTkwBM%2B1CeatKUN7j3FKPfM8hlxzeKb6Mg%3D%3D&si=&ss=360x640&pi=1080x1920&nw=WIFI&cu=armv7&ni=bTkwBO50PkiF65ud88qaSTS%2BKRu888mCNg6%2FlVK9et1bMQ%3D%3D&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:",//9游
			"http://news.uc.cn/xinwen/info/mobile.html?uc_param_str=cpdnbifrpfvessnt",
			"http://ai.m.taobao.com/vip/?pid=mm_00000000_0000000_00000000",//手机淘宝VIP
			"http://m.pp.cn/home.html?&ch_src=pp&uc_param_str=dnfrpfbivesscpmibtbmntnisieigd",
			"https://qpb.uc.cn/?uc_param_str=nidnvessbifrpfcpcheiwintnw&ni=bTkwBO50PkiF65ud88qaSTS%2BKRu888mCNg6%2FlVK9et1bMQ%3D%3D&dn=5587523544-90722674&ve=10.7.8.673&ss=360x640&bi=34846&fr=android&pf=145&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&ch=chens@baiduas02&ei=bTkwBM%2B1CeatKUN7j3FKPfM8hlxzeKb6Mg%3D%3D&wi=bTkwBMFC6C63gGSrgA%3D%3D&nt=2&nw=WIFI&utm_source=webapp_temp&utm_medium=site&utm_campaign=bangqiang",
			"http://xs.sm.cn/?uc_param_str=dnfrpfbivelasscpntnw&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&la=zh-CN&ss=360x640&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&nt=2&nw=WIFI",
			"http://tv.uc.cn/index.html?ch=ucappcenter_an&uc_param_str=frpfbivesvlabtbmntnieisidnpvsscppr&fr=android&pf=145&bi=34846&ve=10.7.8.673&sv=ucrelease2&la=zh-CN&bt=UM&bm=P3W&nt=2&ni=bTkwBO50PkiF65ud88qaSTS%2BKRu888mCNg6%2FlVK9et1bMQ%3D%3D&ei=bTkwBM%2B1CeatKUN7j3FKPfM8hlxzeKb6Mg%3D%3D&si=&dn=5587523544-90722674&pv=3.1&ss=360x640&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&pr=UCMobile",//UC视频
			"http://qiqu.uc.cn/?uc_param_str=frpfvedncpssntnwbi&fr=android&pf=145&ve=10.7.8.673&dn=5587523544-90722674&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&ss=360x640&nt=2&nw=WIFI&bi=34846&ch=wyyy_an_new",//奇趣
			"http://m.sa.sm.cn/?uc_param_str=dnntnwvepffrgibijbprsv&from=ucjgg",
			"http://m.vip.com/?f=mucmz",//唯品会
	};
	
	/**
	 * One-shot guard: only the first loadWebsites call takes effect, and later calls are ignored.
	 */
	boolean dataLoaded = true;
	public void loadWebsites( List<WebsiteInfo> websites) {
		if(dataLoaded){
			dataLoaded = false;
			// The caller's list object becomes the backing list, so home icons that update appends
			// later land in it too.
			this.websites = websites;
			// Re-attaching the adapter makes the grid read its count again, now from the new list.
			gridView.setAdapter(adapter);
			// Home icons are requested only after the new list is in place, so anything appended
			// by update goes into the list that is kept rather than the one just replaced.
			homeIconSource.loadHomeIcons();
			adapter.notifyDataSetChanged();
		}
	}

	

	/**
	 * Holds a row's child views in the row's tag, so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
	}

	/**
	 * Created with the constructing thread's Looper, so refreshes posted from update run on that
	 * thread.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	public class WebsiteAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public WebsiteAdapter(){
			this.inflater =LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return websites.size();
		}

		@Override
		public Object getItem(int position) {
			return websites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WebsiteInfo websiteInfo = websites.get(position);

			final ViewHolder holder;

			// A new row is inflated and tagged only when the grid has no recycled row to reuse.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.quick_navigation_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Icon priority: an already loaded bitmap first, then the bundled resource when no URL
			// is set, otherwise an asynchronous load from the URL through the home fragment.
			if (websiteInfo.getImageBitmap() != null) {
				holder.icon.setImageBitmap(websiteInfo.getImageBitmap());
			} else {
				// 没有图标地址时使用资源图标
				if (TextUtils.isEmpty(websiteInfo.getImageUrl())) {
					holder.icon.setImageResource(websiteInfo.getImageRes());
				} else {
					ImageLoader.loadImage(((MainActivity) context).getHomeFragment(),
							websiteInfo.getImageUrl(), holder.icon);
				}
			}
			holder.title.setText(websiteInfo.getTitle());
			// Theme mode is checked before night mode, so it wins when both flags are set; night
			// mode dims the icon to 80% opacity and greys the title.
			if (BaseApplication.isThemeMode) {
				ViewHelper.setAlpha(holder.icon, 1f);
				holder.title.setTextColor(Color.WHITE);
			} else if (BaseApplication.isNightMode) {
				ViewHelper.setAlpha(holder.icon, 0.8f);
				holder.title.setTextColor(0xff666666);
			} else {
				ViewHelper.setAlpha(holder.icon, 1f);
				holder.title.setTextColor(Color.BLACK);
			}

			return convertView;
		}
	}

	public View getRootView() {
		return rootView;
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * These setters recolor only the grid background; the row text colors follow the mode flags at
	 * the next getView, for example after refreshAdapter.
	 */
	public void setWhiteBackground() {
		gridView.setBackgroundColor(Color.WHITE);
	}

	public void setTransparentBackground() {
		gridView.setBackgroundColor(Color.TRANSPARENT);
	}
	public void setNightBackground() {
		gridView.setBackgroundColor(0xff222222);
	}
	/**
	 * Called by homeIconSource with a map that holds either one SaveUrlBO under HOME_ICON_KEY or a
	 * list under HOME_ICONS_KEY; a null payload or any other key is ignored. Each converted entry
	 * is flagged as a home-page icon, which is what makes it deletable by long press.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			HashMap<String, Object> dataMap = (HashMap<String, Object>) data;

			// 添加单个主页图标时
			if (dataMap.containsKey(HomeIconSource.HOME_ICON_KEY)) {
				Object bookMarkItem = dataMap.get(HomeIconSource.HOME_ICON_KEY);
				if (bookMarkItem != null) {

					WebsiteInfo websiteInfo = toWebsiteInfo((SaveUrlBO) bookMarkItem);
					websiteInfo.setIsHomePageIcon(true);
					if (websiteInfo != null) {
						websites.add(websiteInfo);
						// The grid refresh is posted through the handler rather than made by
						// calling the adapter directly.
						refreshHandler.sendEmptyMessage(0);
					}

				}
			}

			// 添加主页图标列表时
			else if (dataMap.containsKey(HomeIconSource.HOME_ICONS_KEY)) {
				Object bms = dataMap.get(HomeIconSource.HOME_ICONS_KEY);
				if (bms != null) {
					List<SaveUrlBO> boList = (List<SaveUrlBO>) bms;
					// An empty list adds nothing and sends no refresh; a nonempty one sends a
					// single refresh after all its entries are appended.
					if (boList != null && boList.size() > 0) {
						for (int j = 0; j < boList.size(); j++) {
							WebsiteInfo websiteInfo = toWebsiteInfo(boList
									.get(j));

							websiteInfo.setIsHomePageIcon(true);

							if (websiteInfo != null) {
								websites.add(websiteInfo);
							}
						}
						refreshHandler.sendEmptyMessage(0);
					}
				}
			}
			
		}
	}

	private WebsiteInfo toWebsiteInfo(SaveUrlBO vo) {
		WebsiteInfo info = null;
		if (vo != null) {
			info = new WebsiteInfo();
			info.setTitle(vo.getTitle());
			info.setUrl(vo.getUrl());
			String urlTag = Uri.parse(vo.getUrl()).getHost()
					.replace(".", "_").replace("/", "_").replace(":", "_");
			String webIconUrl = "file://" + AppConstants.webIconCacheDir
					+ "/" + urlTag + ".png";
			String webIconPath = AppConstants.webIconCacheDir + "/"
					+ urlTag + ".png";
			if (new File(webIconPath).exists()) {
				webIconUrl = "file://" + webIconPath;
			}
			info.setImageUrl(webIconUrl);
		}
		return info;
	}

	/**
	 * Reuses the history-item delete layout with the home-icon message; cancel only closes the
	 * dialog, while sure removes info and then closes it.
	 */
	public void showDeleteDialog(final WebsiteInfo info) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow()
				.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

		View view = View.inflate(context,
				R.layout.dialog_delete_history_item_layout, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView sure = (TextView) view.findViewById(R.id.sure);

		TextView content = (TextView) view.findViewById(R.id.content_text);

		content.setText(context.getResources().getString(R.string.delete_home_page_icon_dialog_content));
		cancel.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.setContentView(view);

		sure.setOnClickListener(new DeleteClickListener(this, info, dialog));

		if (!dialog.isShowing())
			dialog.show();

	}

	/**
	 * Needs a non-null URL, because the icon is removed from homeIconSource by URL while the list
	 * entry is removed by equality with info.
	 */
	protected void removeWebsite(WebsiteInfo info) {
		if (info != null && info.getUrl() != null) {
			homeIconSource.removeHomeIcon(info.getUrl());
			websites.remove(info);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only home-page icons offer deletion; returning true in every case marks the long press as
	 * handled, so it does not also act as a tap that opens the site.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (websites != null) {
			WebsiteInfo info = websites.get(position);
			if (info.isHomePageIcon()) {
				showDeleteDialog(info);
			}
		}
		return true;
	}
}
