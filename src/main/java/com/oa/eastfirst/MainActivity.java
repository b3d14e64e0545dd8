/*
 * Hosts the browser's main screen: a tab pager of news fragments whose first tab embeds the web
 * view, a bottom button bar, a splash ad overlay, and theme, full-screen and context-menu
 * handling. onCreate picks the day or night theme, builds the views through initViews, fetches or
 * loads the cached site and no-flow-app XML lists, and registers the broadcast receiver and
 * account observer. Most later work goes through the first pager fragment, cached lazily in
 * homeFragment by ensureHomeFragment, so callers must build newsPager before any themed or
 * navigation call. Shared static flags in BaseApplication and PageHolder steer which branch back
 * presses, theme switches and intents take. External URLs arrive by intent, land in
 * sAddressForOtherApp and are opened once the home tab is shown.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.AppLinkService;
import com.alibaba.sdk.android.BaseAlibabaSDK;
import com.androidquery.util.XmlDom;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.SplashAd;
import com.guangsu.browser.R;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.ixrinix.PrefsUtil;
import com.miraria.control.FontedTextView;
import com.miraria.mobiletool.Setting;
import com.miraria.widget.systembar.SystemBarHelper;
import com.oa.eastfirst.news.BaiduAdManager;
import com.oa.eastfirst.application.BaseApplication;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.callback.XmlCallback;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.PreloadLoader;
import com.oa.eastfirst.account.StatisticsReporter;
import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.store.DownloadTask;
import com.oa.eastfirst.dialog.RefreshTipDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.fragemnt.SubscribeNewsFragment;
import com.oa.eastfirst.pager.NewsPageController;
import com.oa.eastfirst.settings.FirstRunPrefs;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.BlurUtil;
import com.oa.eastfirst.util.FileUtil;
import com.oa.eastfirst.util.HttpRequests;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.LoadingOverlay;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ResumeHelper;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.util.UpdateChecker;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.ui.widget.viewpagerindicator.TabPageIndicator;
import com.oa.eastfirst.view.BrowserBottomBar;
import com.oa.eastfirst.view.ScrollWebView;
import com.oa.eastfirst.view.WebViewPanel;
import com.oa.eastfirst.view.nav.ContextMenuHelper;
import com.oa.eastfirst.view.nav.WebNavigator;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Besides being the screen, the activity is the listener for speech playback, the recognizer
 * dialog and the bottom bar buttons, and an Observer registered on AccountManager so account
 * changes reach update.
 */
@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class MainActivity extends BaseActivity implements SynthesizerPlayerListener, RecognizerDialogListener, BrowserBottomBar.ButtonListener, Serializable, Observer {

	// Set by initSpecialViewFlag; it is sent as the special= query value by processUrl, and while
	// true hideWelcomeAndInitData leaves the welcome overlay in place.
	public static boolean isShowSpecialView = false;

	// Stays 0 below API 19 because initViews only measures it there; initSplashAd uses it as the
	// top margin of the ad area.
	public static int sStatusBarHight;

	// Set just before the web view steps back in history; a BackPressResetTask is posted one
	// second later on mHandler.
	public static boolean sClickBackPressed = false;

	public static final String TYPE_TOLIST = "TYPE_TOLIST";
	// Request codes compared in onActivityResult; that method tests the weather pair and the share
	// code by their literal values 202, 201 and 203.
	public static final int CHANNEL_REQUEST_CODE = 11;
	public static final int SETTING_REQUEST_CODE = 10;
	public static final int RELUST_CODE_WEATHER = 201;
	public static final int REQUEST_CODE_WEATHER = 202;
	public static final int REQUEST_CODE_SHARE = 203;
	public static int EIDTBOOK_REQUESTCODE = 4;
	public static int THEME_REQUEST_CODE = 13;
	// Holds the last URL handed in by another app; handleExternalUrl sets it to null when the URL
	// is consumed right away instead of opened later.
	public static String sAddressForOtherApp;

	// When true, hideWelcomeAndInitData returns before doing anything.
	public boolean isFinishSuccess = false;

	private long startTime = -1;
	// Receives MSG_VEDIO_COLLECT messages from the receiver and runs the delayed tasks posted by
	// the back press, welcome and loading code.
	public Handler mHandler = new VideoMessageHandler(this);

	private Dialog progressDialog;

	private final String tag = MainActivity.class.getSimpleName();

	// Time of the last back press that showed the exit toast; exit compares it with the clock.
	private long lastBackPressTime = 0;
	private FrameLayout rootView;

	// Cached lazily from fragment 0 of newsPager; null until that fragment exists, so callers go
	// through ensureHomeFragment first.
	NewsFragment homeFragment;
	private WebNavigator webNavigator;
	private NetChangeOrUnlockReceiver receiver;

	private LoadingOverlay loadingOverlay;

	// When non-null, the second bottom button launches this intent instead of stepping the web
	// view forward.
	private Intent lastUrlIntent;
	private AppInitializer appInitializer;

	// Raw cached XML strings; an empty value makes onCreate fetch the list, a non-empty one is
	// refreshed by onWelcomeDismissed after five hours.
	private String websiteInfo;
	private String noflowAppInfo;
	private BaseAdapter newsAdapter;
	private BaiduAdManager adManager;

	private FrameLayout videoLayout;

	private FrameLayout welcomeLayout;
	BrowserBottomBar bottomBar;

	// What value and action pair the receiver uses to hand video-collect bundles to mHandler.
	public static final int MSG_VEDIO_COLLECT = 111;
	public static final String ACTION_VEDIO_COLLECT = "action_vedio_collect";

	private RecognizerDialog recognizerDialog;
	private UpdateChecker updateChecker;

	private ImageView blurImage;
	private BitmapDrawable blurDrawable;
	private BitmapDrawable wallpaperDrawable;
	private SystemBarHelper systemBarHelper;

	public NewsPageController newsPager;

	private ContextMenuHelper contextMenuHelper;

	// File name endings treated as downloadable, exposed for other classes to test URLs against.
	public static String[] end_files = { ".apk", ".zip", ".rar", ".mp3", ".3gp", ".asf", ".avi", ".bin", ".bmp", ".class", ".conf", ".cpp", ".doc", ".exe", ".gif", ".gtar", ".gz", ".jar", ".java", ".jpeg", ".jpg", ".m3u",
			".m4a", ".m4b", ".m4p", ".m4u", ".m4v", ".mov", ".mp2", ".mp3", ".mpc", ".mpe", ".mpeg", ".mpg", ".mpg4", ".mpga", ".pdf", ".png", ".pps", ".ppt", ".prop", ".rmvb", ".tar", ".sh", ".rtf", ".tgz", ".txt", ".wav",
			".wma", ".xml", ".wps" };

	// Does not call super, so no view or fragment state is written to the bundle; onCreate
	// likewise passes null to super.onCreate.
	protected void onSaveInstanceState(Bundle outState) {

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// On a recreate the support FragmentManager may still hold fragments from the old
		// instance; emptying its active list keeps them from being restored alongside the ones
		// newsPager creates.
		if (savedInstanceState != null) {

			FragmentManager manager = getSupportFragmentManager();

			try {// support-v4 r7 has no getFragments(): its active list is the field mActive
				java.lang.reflect.Field active = manager.getClass().getDeclaredField("mActive");
				active.setAccessible(true);
				if (active.get(manager) != null) {
					((List<?>) active.get(manager)).clear();
				}
			} catch (Exception e) {
			}
		}

		// Dropping the window background avoids drawing it under the full-screen root view, which
		// paints its own color or wallpaper.
		getWindow().setBackgroundDrawable(null);

		// 判断日夜间模式
		String str = PrefUtil.getString(AppContextHolder.getContext(), "mode", "");
		// The theme must be set before super.onCreate and setContentView, or the inflated views
		// keep the manifest theme; any stored value other than night gives the day theme.
		if (str.equals("night")) {

			BaseApplication.isNightMode = true;
			setTheme(R.style.MainNightTheme);

		} else {

			BaseApplication.isNightMode = false;
			setTheme(R.style.MainDayTheme);
		}
		// These flags let the layout extend under the status bar on API 19 and up; initViews then
		// pads the root view by the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		// Passing null means the base class restores nothing, in line with the empty
		// onSaveInstanceState.
		super.onCreate(null);

		startTime = System.currentTimeMillis();
		// The ad SDK is initialised before the layout is inflated because initViews creates the
		// splash ad.
		BaiduManager.init(this);
		setContentView(R.layout.activity_main);

		// 初始化目录
		FileUtil.initDirs(MainActivity.this, null);

		// 设置字体
		this.handleDecorIntent();
		Setting.loadFont(this);

		BaseApplication.isAppRunning = true;
		BaseApplication.isAdfiltering = PrefUtil.getBoolean(AppContextHolder.getContext(), "ad_toggle", true);

		appInitializer = new AppInitializer(this);

		// 获取网址列表和不计流量的应用列表
		websiteInfo = PrefsUtil.getString(this, "website_info");
		// A first run has no cached list, so it is requested now; the callback receives null and
		// so reports to no caller.
		if (TextUtils.isEmpty(websiteInfo)) {
			this.getWebsiteList(null);
		}
		noflowAppInfo = PrefsUtil.getString(this, "apps_noflow_info");
		if (TextUtils.isEmpty(noflowAppInfo)) {
			this.getNoflowAppList(null);
		}

		MobclickAgent.openActivityDurationTrack(false);

		// initViews creates newsPager and bottomBar, which every later theme, back and button
		// handler depends on.
		this.initViews();

		this.checkShareCountReset();

		this.initQbSdk();

		initSpecialViewFlag(this);

		// Account changes call update, which reloads the top ad through refreshTopAd.
		AccountManager.getInstance(MainActivity.this).addObserver(MainActivity.this);

		// 初始化阿里百川
		BaseAlibabaSDK.asyncInit(MainActivity.this, new AliInitCallback(this));

		this.initAdManager();

		// Registered once here and unregistered in onDestroy.
		registerUnlockReceiver();
	}

	private void initAdManager() {
		this.adManager = BaiduAdManager.getInstance(this);
	}

	// Applies a font choice sent in the Para extra: "DecorCurrentFont_Foo" stores Foo as the
	// current font, "DecorCurrentFont_Delete" stores an empty name, and any other value is
	// ignored. It runs before Setting.loadFont so the new choice is what gets loaded.
	private void handleDecorIntent() {
		// 处理更换字体意图。
		String para = this.getIntent().getStringExtra("Para");
		if (para == null)
			return;

		if (!para.startsWith("DecorCurrentFont_"))
			return;

		String fontName;
		if (para.equals("DecorCurrentFont_Delete"))
			fontName = "";
		else
			fontName = para.substring("DecorCurrentFont_".length());

		Setting.SetConfig(this, "DecorCurrentFont", fontName);
	}

	// Allows the X5 core to be downloaded by this app but only over Wi-Fi, pre-initialises it only
	// if it is not ready, and always starts FirstLoadingX5Service.
	private void initQbSdk() {
		QbSdk.allowThirdAppDownload(true);
		QbSdk.setDownloadWithoutWifi(false);
		if (!QbSdk.isTbsCoreInited()) {
			QbSdk.preInit(this, preInitCallback);
		}
		startFirstLoadingService();
	}

	private void startFirstLoadingService() {
		Intent i = new Intent(this, FirstLoadingX5Service.class);
		startService(i);
	}

	XmlDom websiteListInfo;
	XmlDom noFlowAppListInfo;

	// Parses the cached XML on first call and reuses it; if parsing throws, the field stays null
	// and the next call tries again.
	public XmlDom getWebsiteListInfo() {
		try {
			if (websiteListInfo == null) {
				websiteListInfo = new XmlDom(PrefsUtil.getString(this, "website_info"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return websiteListInfo;
	}

	// Same lazy parse as getWebsiteListInfo, for the cached no-flow app list.
	public XmlDom getNoFlowAppListInfo() {
		try {
			if (noFlowAppListInfo == null) {
				noFlowAppListInfo = new XmlDom(PrefsUtil.getString(this, "apps_noflow_info"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return noFlowAppListInfo;
	}

	// Appends the channel, device id, login, fingerprint, special flag and app version as query
	// parameters, returning "" for a null or empty URL. Account and nickname stay empty unless a
	// login record exists and the account is online; the nickname is URL-encoded, the account is
	// not.
	public static String processUrl(String url, Context ctx) {

		if (TextUtils.isEmpty(url))
			return "";

		String channel = AppInitializer.getChannel(ctx);

		// 获取当前用户的登录情况
		LoginInfo loginInfo = AccountManager.getInstance(ctx).getLoginInfo(ctx);
		String account = "";
		String nickname = "";
		if (loginInfo != null) {
			if (AccountManager.getInstance(ctx).isOnLine()) {
				account = loginInfo.getAccount();
				nickname = Setting.UrlEncode(loginInfo.getNickname());
			}
		}

		// 加密
		String key = channel + BaseApplication.ime + account;
		// The fingerprint is derived from channel + device id + account, so it changes when the
		// user logs in or out.
		String fingerprint = AccountManager.encryptPassword(key);

		if (url.contains("?")) {
			url += "&channel=" + channel + "&imei=" + BaseApplication.ime + "&nickname=" + nickname + "&username=" + account + "&fingerprint=" + fingerprint + "&special=" + isShowSpecialView
					+ "&ver=" + AppInstallChecker.getVersionName(ctx);
		} else {
			url += "?channel=" + channel + "&imei=" + BaseApplication.ime + "&nickname=" + nickname + "&username=" + account + "&fingerprint=" + fingerprint + "&special=" + isShowSpecialView
					+ "&ver=" + AppInstallChecker.getVersionName(ctx);
		}
		return url;
	}

	// Requests the no-flow app list as XML; NoFlowInfoCallback gets cb and is where the result is
	// handled.
	public void getNoflowAppList(XmlCallback cb) {
		String url = processUrl(AppConstants.browserAppListUrl, this);
		HttpRequests.ajaxRequest(this, url, null, XmlDom.class, true, new NoFlowInfoCallback(this, cb));
	}

	public void getWebsiteList(XmlCallback cb) {
		// Flag set before the request starts so other code can see that the site list is loading.
		BaseApplication.isLoadingWebsite = true;
		String url = processUrl(AppConstants.browserSiteListUrl, this);
		HttpRequests.ajaxRequest(this, url, null, XmlDom.class, true, new WebsiteInfoCallback(this, cb));
	}

	@Override
	public void finish() {
		// Records the special-version download entries before the activity closes.
		this.handleSpecialVersionDownloads();
		super.finish();
	}

	// For special-version builds whose pref for this channel is "true", writes a DownloadTask row
	// for the main APK from meta-data DownloadUrl and for AppDetailView's extra APK. Any missing
	// meta-data or lookup failure throws and is swallowed, so nothing is written.
	private void handleSpecialVersionDownloads() {
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			boolean IsSpecialVersion = appInfo.metaData.getBoolean("IsSpecialVersion");
			String channelName = appInfo.metaData.getString("TencentInstallChannel");
			String secondUrl = appInfo.metaData.getString("DownloadUrl");
			if (channelName != null) {
				// The pref key is the fixed prefix plus the channel name with dots removed, e.g.
				// channel "a.b" gives IsShowSpecialVersionab.
				String isShowSpecialVersion = PrefsUtil.getString(this, "IsShowSpecialVersion" + channelName.replace(".", ""));

				if (IsSpecialVersion && isShowSpecialVersion.equals("true")) {
					try {
						// Status is tabTypeThree when the APK was downloaded this session, "1"
						// when a downloaded file exists and is installed, otherwise "0".
						if (AppDetailView.mainDownloaded) {
							saveFileInfo(secondUrl, AppConstants.tabTypeThree, AppDetailView.mainApkSize);
						} else {
							String filePath = DownLoadService.getDownloadedFile(this, FileUtil.getLocalPath(secondUrl));
							if (filePath != null && FileUtil.isInstalled(this, filePath)) {
								saveFileInfo(secondUrl, "1", AppDetailView.mainApkSize);
							} else {
								saveFileInfo(secondUrl, "0", AppDetailView.mainApkSize);
							}
						}
					} catch (Exception e) {
					}

					// The extra APK gets the same three-way status, but outside the inner try, so
					// an error here ends the whole method.
					if (AppDetailView.extraDownloaded) {
						saveFileInfo(AppDetailView.extraApkUrl, AppConstants.tabTypeThree, AppDetailView.extraApkSize);
					} else {
						String filePath = DownLoadService.getDownloadedFile(this, FileUtil.getLocalPath(AppDetailView.extraApkUrl));
						if (filePath != null && FileUtil.isInstalled(this, filePath)) {
							saveFileInfo(AppDetailView.extraApkUrl, "1", AppDetailView.extraApkSize);
						} else {
							saveFileInfo(AppDetailView.extraApkUrl, "0", AppDetailView.extraApkSize);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// Builds a FileInfo from the URL, deriving name and local path through FileUtil, and inserts
	// it with the given status and size.
	private void saveFileInfo(String url, String status, String size) {
		FileInfo info = new FileInfo();
		String fileName = FileUtil.getFileName(url);
		info.setUrl(url);
		info.setPath(FileUtil.getLocalPath(url));
		info.setName(fileName);
		info.setSize(size);
		info.setStatus(status);
		DownloadTask task = new DownloadTask(this);
		task.insert(info);
	}

	// Drops any wallpaper theme, recolors tabs, status bar and bottom bar for day, then has every
	// news fragment apply the day theme and every subscribe fragment refresh its adapter. The
	// callback is not used.
	public void changeDayMode(VoidCallback callback) {

		ensureHomeFragment();

		newsPager.setDayTabColor();
		initSystemBar(this);
		// Called after initSystemBar so the wallpaper bitmaps are released before the root view
		// gets its plain white background.
		releaseThemeDrawables();

		bottomBar.applyLightTheme();

		ArrayList<BaseFragment> fs = newsPager.getFragments();
		for (int i = 0; i < fs.size(); i++) {

			BaseFragment frag = fs.get(i);
			if (frag instanceof NewsFragment) {
				((NewsFragment) frag).applyDayTheme(null);
			} else if (frag instanceof SubscribeNewsFragment) {
				((SubscribeNewsFragment) frag).refreshAdapter();
			}
		}

		rootView.setBackgroundResource(R.color.white);
	}

	// Applies the wallpaper stored under DecorCurrentWallpaper: a blurred copy goes on blurImage,
	// the raw image on the root view, and every fragment is switched to its transparent theme.
	public void changeThemeMode(VoidCallback callback) {
		String file = Setting.GetConfig(this, "DecorCurrentWallpaper", "mrbz");
		File f = new File(file);
		// Returns when the config is the default "mrbz", when theme mode is already applied, or
		// when the file is gone, so repeated calls do nothing until Setting.isAtThemeMode is
		// cleared.
		if (file.equals("mrbz") || Setting.isAtThemeMode || !f.exists()) {
			return;
		}

		initSystemBar(this);
		ensureHomeFragment();

		bottomBar.applyThemeMode();

		if (homeFragment == null)
			return;

		// Decoded at screen size; a null bitmap leaves the bottom bar themed but the rest
		// unchanged and isAtThemeMode false.
		Bitmap bitmap = Setting.getBmpFromFile(file, BaseApplication.screenWidth, BaseApplication.screenHeight);
		if (bitmap == null)
			return;

		initBlurImage();
		BaseApplication.isThemeMode = true;
		blurDrawable = new BitmapDrawable(BlurUtil.blurScreen(bitmap));
		this.blurImage.setBackgroundDrawable(blurDrawable);
		// Inside the home web page the blur is fully transparent, on the news pages fully opaque.
		if (PageHolder.sIsHomeInner) {
			com.nineoldandroids.view.ViewHelper.setAlpha(this.blurImage, 0.0f);
		} else {
			com.nineoldandroids.view.ViewHelper.setAlpha(this.blurImage, 1.0f);
		}

		this.blurImage.setVisibility(View.VISIBLE);

		// A second decode gives the unblurred wallpaper, kept in its own drawable so
		// releaseThemeDrawables can recycle it separately.
		this.wallpaperDrawable = new BitmapDrawable(Setting.getBmpFromFile(file, BaseApplication.screenWidth, BaseApplication.screenHeight));
		this.rootView.setBackgroundDrawable(this.wallpaperDrawable);

		initSystemBar(this, R.color.transparent_10, true);

		newsPager.setThemeTabColor();

		// Theme mode is stored as day mode, so a restart chooses the day theme.
		PrefUtil.putString(AppContextHolder.getContext(), "mode", "day");
		BaseApplication.isNightMode = false;

		this.getBrowerBottomBar().applyThemeMode();

		ArrayList<BaseFragment> fs = newsPager.getFragments();
		for (int i = 0; i < fs.size(); i++) {

			BaseFragment frag = fs.get(i);
			if (frag instanceof NewsFragment) {
				((NewsFragment) frag).applyTransparentTheme(null);
			} else if (frag instanceof SubscribeNewsFragment) {
				((SubscribeNewsFragment) frag).refreshAdapter();
			}
		}

		Setting.isAtThemeMode = true;
	}

	// Fragment 0 of the pager is cast to NewsFragment, so the home tab must always come first.
	final void ensureHomeFragment() {
		if (homeFragment == null && newsPager != null) {
			ArrayList<BaseFragment> fs = newsPager.getFragments();

			if (fs != null && fs.size() > 0) {
				homeFragment = (NewsFragment) fs.get(0);
			}
		}
	}

	// Returns the fragment at the pager's current index, or null before the pager has fragments.
	public BaseFragment getCurrentFragment() {
		if (newsPager != null) {
			ArrayList<BaseFragment> fs = newsPager.getFragments();

			if (fs != null && fs.size() > 0) {
				return fs.get(newsPager.getViewPager().getCurrentItem());
			}
		}
		return null;
	}

	public NewsFragment getHomeFragment() {
		if (homeFragment == null && newsPager != null) {
			ArrayList<BaseFragment> fs = newsPager.getFragments();

			if (fs != null && fs.size() > 0) {
				homeFragment = (NewsFragment) fs.get(0);
			}
		}
		return homeFragment;
	}

	// Reads the cached field only; returns null if ensureHomeFragment has not yet found the home
	// tab.
	public ScrollWebView getWebView() {
		return homeFragment != null ? homeFragment.getWebView() : null;
	}

	// Detaches each drawable before recycling its bitmap so no view draws a recycled bitmap, then
	// nulls the field so a second call is a no-op.
	private void releaseThemeDrawables() {
		if (this.blurImage != null && this.blurDrawable != null) {
			this.blurImage.setBackgroundDrawable(null);
			if (this.blurDrawable.getBitmap() != null && !this.blurDrawable.getBitmap().isRecycled()) {
				blurDrawable.getBitmap().recycle();
			}
			blurDrawable = null;
			this.blurImage.setVisibility(View.GONE);
		}

		if (this.rootView != null && this.wallpaperDrawable != null) {
			this.rootView.setBackgroundDrawable(null);
			if (this.wallpaperDrawable.getBitmap() != null && !this.wallpaperDrawable.getBitmap().isRecycled()) {
				wallpaperDrawable.getBitmap().recycle();
			}
			wallpaperDrawable = null;
		}
	}

	// Mirror of changeDayMode with night colors and the night root background.
	public void changeNightMode(VoidCallback callback) {

		ensureHomeFragment();

		newsPager.setNightTabColor();
		initSystemBar(this);
		releaseThemeDrawables();

		bottomBar.applyNightTheme();

		ArrayList<BaseFragment> fs = newsPager.getFragments();
		for (int i = 0; i < fs.size(); i++) {

			BaseFragment frag = fs.get(i);
			if (frag instanceof NewsFragment) {
				((NewsFragment) frag).applyNightTheme(null);
			} else if (frag instanceof SubscribeNewsFragment) {
				((SubscribeNewsFragment) frag).refreshAdapter();
			}
		}

		rootView.setBackgroundResource(R.color.white_night);
	}

	// When the stored day differs from today, resets share_count to 0 and stores today as yyMMdd,
	// e.g. a date of 5 March 2024 gives "240305".
	private void checkShareCountReset() {
		boolean sameDay = AppInstallChecker.isSameDay(AppContextHolder.getContext(), System.currentTimeMillis());
		if (!sameDay) {
			PrefUtil.putInt2(AppContextHolder.getContext(), "share_count", 0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			String dateStr = sdf.format(new Date(System.currentTimeMillis()));
			PrefUtil.putString(AppContextHolder.getContext(), "is_the_same_day_share", dateStr);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// A TYPE_TOLIST intent only scrolls the home tab's top section up and returns, so the
		// activity keeps its previous intent.
		super.onNewIntent(intent);

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String type = bundle.getString("type");
			if (type != null) {
				if (type.equals(TYPE_TOLIST)) {

					if (newsPager != null) {
						ArrayList<BaseFragment> fs = newsPager.getFragments();

						if (fs.size() > 0) {
							((NewsFragment) fs.get(0)).animateTopUp();
						}
					}
					return;
				}
			}
		}

		// setIntent comes first because handleIntentData reads getIntent.
		setIntent(intent);
		handleIntentData();
	}

	// When the home web page is not showing, switches to tab 0 and lets the home fragment animate
	// its top down, with IntentHandlerCallback handling the URL afterwards; inside the web page
	// the URL is handled at once.
	private void handleIntentData() {
		if (this.getIntent().getData() != null) {
			if (!PageHolder.sIsHomeInner) {
				if (getViewPager() != null && getViewPager().getCurrentItem() != 0) {
					getViewPager().setCurrentItem(0, false);
				}
				if (this.homeFragment == null) {
					this.ensureHomeFragment();
				}

				if (this.homeFragment != null) {
					this.homeFragment.animateTopDown(true, new IntentHandlerCallback(this));
				} else {
					// no home tab yet: FragmentLayoutTask opens sAddressForOtherApp once it is laid out
					this.handleExternalUrl(this.getIntent());
				}
			} else {
				this.handleExternalUrl(this.getIntent());
			}
		}
	}

	void handleExternalUrl(Intent intent) {
		if (intent == null)
			return;

		// The data is cleared on the intent once read, so the call from onResume does not open the
		// same URL again.
		Uri uri = intent.getData();
		if (uri == null)
			return;

		sAddressForOtherApp = uri.toString();
		intent.setData(null);// 清空url

		// A URL containing this app's own package name is dropped rather than opened.
		if (sAddressForOtherApp != null && sAddressForOtherApp.contains("com.guangsu.browser")) {
			sAddressForOtherApp = null;
		} else if (sAddressForOtherApp != null && sAddressForOtherApp.contains("taobao") && FileUtil.isInstalled(this, "com.taobao.taobao")) {

			// When the URL matches the other app's keyword and that package is installed, the link
			// is handed to AppLinkService with this channel as pid and a back URL into this
			// browser, and nothing is opened here.
			AppLinkService service = BaseAlibabaSDK.getService(AppLinkService.class);
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("isv_code", "home");
			extraParams.put("pid", AppInitializer.getChannel(this));
			extraParams.put("back_url", "tbopen://com.guangsu.browser/index.html");
			service.jumpTBURI(this, sAddressForOtherApp, extraParams);
			sAddressForOtherApp = null;
		} else {

			// Any other URL is handled off the main thread by ExternalUrlThread.
			ExternalUrlThread task = new ExternalUrlThread(this);
			task.start();
		}
	}

	// Makes a blocking GET and treats any response whose Content-Type is not text/html as a
	// download, posting an ExternalAppOpenTask for it. No Content-Type, or an exception, yields
	// false.
	public static boolean isDownloadUrl(final Context ctx, String url) {
		boolean isDownloadUrl = false;

		try {
			URL iurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) iurl.openConnection();
			conn.setRequestMethod("GET");

			// Header names are case-insensitive ("Content-type" from some servers), so is the lookup.
			Map<String, List<String>> map = new java.util.TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					map.put(header.getKey(), header.getValue());
				}
			}
			// The case-insensitive map lets "Content-Type" match "content-type" or "Content-type"
			// sent by servers.
			List<String> typeList = map.get("Content-Type");
			if (typeList != null) {
				// toString of the value list gives e.g. "[text/html; charset=utf-8]", so a
				// contains test is enough.
				String type = typeList.toString();
				if (type.contains("text/html")) {
					isDownloadUrl = false;
				} else {
					isDownloadUrl = true;
				}
			}

			// The Content-Disposition value is passed to FileUtil for the URL, whatever the
			// content type turned out to be.
			List<String> disposition = map.get("Content-Disposition");
			if (disposition != null) {
				String content = disposition.toString();
				FileUtil.saveFileName(url, content);
			}

			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isDownloadUrl) {
			AppContextHolder.post(new ExternalAppOpenTask(ctx, url));
			return true;
		}

		return false;
	}

	// Opens the URL by broadcasting the addwebview action rather than calling the web view
	// directly; voice results and some activity results use the same broadcast.
	public void openUrl(String url) {
		Intent broadcast = new Intent("com.dftt.addwebview");
		broadcast.putExtra("url", url);
		sendBroadcast(broadcast);
	}

	// Reuses one UpdateChecker; onWelcomeDismissed only checks when none exists yet, so a manual
	// call beforehand suppresses the automatic check.
	public void requNewVerson(boolean isShowToast) {
		if (updateChecker == null) {
			updateChecker = new UpdateChecker();
		}

		updateChecker.check(this, isShowToast);
	}

	public BrowserBottomBar getBrowerBottomBar() {
		return bottomBar;
	}

	// Chooses the status bar tint from the current day or night flag.
	public void initSystemBar(Activity activity) {

		if (BaseApplication.isNightMode) {

			this.initSystemBar(activity, R.color.night_tab_background, true);
		} else {
			this.initSystemBar(activity, R.color.bg_titlebar, true);
		}
	}

	// On API 19 and up turns on the translucent status bar, then tints it with the color resource
	// through one shared SystemBarHelper. Errors are swallowed so tinting never stops the caller.
	public void initSystemBar(Activity activity, int color, boolean adaptNavBar) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTransparentStatusBar(activity, true);
			}

			if (this.systemBarHelper == null) {
				this.systemBarHelper = new SystemBarHelper(activity);
			}
			systemBarHelper.setStatusBarTintEnabled(adaptNavBar);
			systemBarHelper.setStatusBarTintResource(color);
			systemBarHelper.apply(false, activity);
		} catch (Exception e) {

		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTransparentStatusBar(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit, leaving the other window flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// Builds the pager and bottom bar inside root_view and then the splash overlay, which is added
	// last so it covers both. Must run after setContentView.
	private void initViews() {

		rootView = (FrameLayout) findViewById(R.id.root_view);

		PreloadLoader.preload(this, rootView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The layout listener and top padding apply only with the translucent status bar of
			// API 19 and up, so content starts below the status bar.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
			rootView.setPadding(0, AppInstallChecker.getStatusBarHeight(this), 0, 0);
		}

		if (Build.VERSION.SDK_INT >= 19) {
			sStatusBarHight = AppInstallChecker.getStatusBarHeight(this);
			BaseApplication.sStatusBarHight = sStatusBarHight;
		}

		newsPager = new NewsPageController(this, rootView);
		newsPager.showRootView();

		bottomBar = new BrowserBottomBar(this);
		bottomBar.addListener(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;

		// Added as the last child with bottom gravity so it draws above the pager.
		rootView.addView(bottomBar.getBottomBarView(), rootView.getChildCount(), lp);

		// false means hideWelcomeAndInitData will not dismiss the welcome view when
		// SplashAdCallback passes this value back.
		initSplashAd(false);

		fullScreenMode = PrefUtil.getBoolean(AppContextHolder.getContext(), "fullscreen_toggle", false);
	}

	// A root-to-view height gap under 150 px is taken to mean no keyboard, in which case the root
	// height is reset to the screen height if it differs.
	public void resumeLayoutParams() {

		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
		if (heightDiff < 150) { // 键盘收回的情况下调整
			int keyboardHeight = AppContextHolder.getScreenHeight(this);
			if (keyboardHeight != rootView.getHeight()) {
				ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
				layoutParams.height = keyboardHeight;
				rootView.setLayoutParams(layoutParams);
			}
		}
	}

	// Created once and inserted at index 0, so the blurred wallpaper sits behind all other
	// children of the root view.
	private void initBlurImage() {
		if (this.blurImage == null) {
			this.blurImage = new ImageView(this);
			this.blurImage.setClickable(false);
			this.blurImage.setOnTouchListener(new MainTouchIgnoreListener(this));
			this.addFullViewAt(blurImage, 0);
		}
	}

	public FrameLayout getRootView() {
		return this.rootView;
	}

	// Builds the welcome overlay: a background image, a skip label at the top right, and a
	// RelativeLayout where SplashAd draws the welcome ad.
	private void initSplashAd(boolean showSplash) {

		String adAppId = PrefsUtil.getString(this, "AdAppId");
		String welcomePlaceId = PrefsUtil.getString(this, "AdPlaceIdToWelcome");
		String offersPlaceId = PrefsUtil.getString(this, "AdPlaceIdToOffers");
		String textPlaceId = PrefsUtil.getString(this, "AdPlaceIdToText");
		String picturePlaceId = PrefsUtil.getString(this, "AdPlaceIdToPicture");

		// Ad ids from prefs replace the AppConstants values only when non-empty; otherwise the
		// built-in ids stay.
		if (!TextUtils.isEmpty(adAppId)) {
			AppConstants.adAppId = adAppId;
		}
		if (!TextUtils.isEmpty(welcomePlaceId)) {
			AppConstants.welcomePlaceId = welcomePlaceId;
		}
		if (!TextUtils.isEmpty(offersPlaceId)) {
			AppConstants.offersPlaceId = offersPlaceId;
		}
		if (!TextUtils.isEmpty(picturePlaceId)) {

			AppConstants.picturePlaceId = picturePlaceId;
		}
		if (!TextUtils.isEmpty(textPlaceId)) {
			AppConstants.textPlaceId = textPlaceId;
		}

		SplashAd.setAppSid(this, AppConstants.adAppId);

		welcomeLayout = new FrameLayout(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The ad area is inset by ad_buttom at the bottom and by the status bar height at the top.
		lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.ad_buttom);
		lp.topMargin = sStatusBarHight;
		lp.gravity = Gravity.BOTTOM;

		RelativeLayout adsParent = new RelativeLayout(this);
		adsParent.setLayoutParams(lp);
		welcomeLayout.addView(adsParent);

		// The touch listener keeps touches on the overlay from reaching the pager underneath.
		welcomeLayout.setOnTouchListener(new MainTouchSwallowListener(this));
		welcomeLayout.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(this, R.drawable.guide_backgroud)));

		FontedTextView textJump = new FontedTextView(this);
		textJump.setText(R.string.text_jump);
		textJump.setTextColor(Color.WHITE);
		textJump.setTextSize(18);
		textJump.setBackgroundResource(R.drawable.bg_comm_corner_jump);

		FrameLayout.LayoutParams lpTextJump = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lpTextJump.gravity = Gravity.RIGHT | Gravity.TOP;
		int hPadding = getResources().getDimensionPixelSize(R.dimen.ss_platform_margin_bottom);
		textJump.setPadding(hPadding, 10, hPadding, 10);

		// Skip label placement follows ad_buttom: half of it from the top, a third of it from the
		// right, e.g. 120 px gives 60 and 40.
		lpTextJump.topMargin = getResources().getDimensionPixelSize(R.dimen.ad_buttom) / 2;
		lpTextJump.rightMargin = getResources().getDimensionPixelSize(R.dimen.ad_buttom) / 3;
		welcomeLayout.addView(textJump, lpTextJump);

		textJump.setOnClickListener(new WelcomeDismissListener(this));

		// Added after the bottom bar, so it is the topmost child until hideWelcomeView removes it.
		rootView.addView(welcomeLayout);

		com.baidu.mobads.SplashAdListener listener = new SplashAdCallback(this, showSplash);

		new SplashAd(MainActivity.this, adsParent, listener, AppConstants.welcomePlaceId, true);

		// Reset to plain match-parent params after addView, which drops no margins because the
		// overlay had none.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		welcomeLayout.setLayoutParams(layoutParams);
	}

	// Acts only when showSplash is true: returns if isFinishSuccess, keeps the overlay when the
	// special view is shown, and always runs onWelcomeDismissed otherwise.
	public void hideWelcomeAndInitData(boolean showSplash) {
		if (showSplash) {
			if (isFinishSuccess)
				return;

			if (!isShowSpecialView) {
				hideWelcomeView();
			}

			onWelcomeDismissed();
		}
	}

	// Work deferred until the welcome screen is gone: the pull-to-refresh tip, the first update
	// check, a periodic refresh of the cached lists, and a loading animation if the pager has no
	// titles yet.
	final void onWelcomeDismissed() {

		// 提示下拉刷新
		if (!isSpecialVersion()) {
			showRefreshTip();
		}

		// 检查升级
		if (this.updateChecker == null) {
			this.requNewVerson(false);
		}

		String lastTime = PrefsUtil.getString(this, "HomeDataLastRefreshTime");
		long previousTime = 0;
		if (!TextUtils.isEmpty(lastTime)) {
			// A stored value that is not a number would make parseLong throw here.
			previousTime = Long.parseLong(lastTime);
		}

		long currentTime = System.currentTimeMillis();

		// Five hours is 18,000,000 ms; a last refresh four hours ago skips the block, six hours
		// ago runs it and stores the new time.
		if (currentTime - previousTime > 5 * 3600000) {// 超过5个小时重新初始化首页的配置数据

			PrefsUtil.putString(this, "HomeDataLastRefreshTime", "" + System.currentTimeMillis());

			// Only cached lists are refreshed here, since empty ones were already requested in
			// onCreate.
			if (!TextUtils.isEmpty(websiteInfo)) {
				this.getWebsiteList(null);
			}

			if (!TextUtils.isEmpty(noflowAppInfo)) {
				this.getNoflowAppList(null);
			}
		}

		if (!newsPager.hasTitles()) {
			// Shows the loading overlay after 1.5 s when the tab titles have not arrived.
			mHandler.postDelayed(new LoadingAnimRunnable(this), 1500);
		}
	}

	// Reads the IsSpecialVersion meta-data flag; missing meta-data or any lookup error gives
	// false.
	private boolean isSpecialVersion() {
		boolean isSpecialVersion = false;
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			isSpecialVersion = appInfo.metaData.getBoolean("IsSpecialVersion");
		} catch (Exception e) {
		}
		return isSpecialVersion;
	}

	private void initSpecialViewFlag(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			boolean IsSpecialVersion = appInfo.metaData.getBoolean("IsSpecialVersion");
			String channelName = appInfo.metaData.getString("TencentInstallChannel");
			String secondUrl = appInfo.metaData.getString("DownloadUrl");
			if (channelName != null) {
				String isShowSpecialVersion = PrefsUtil.getString(context, "IsShowSpecialVersion" + channelName.replace(".", ""));
				// True only when DownloadUrl is non-empty, the channel pref is not "true" and
				// IsSpecialVersion is set, e.g. a URL, pref "" and flag true gives true, while
				// pref "true" gives false.
				isShowSpecialView = TextUtils.isEmpty(secondUrl) ? false : !isShowSpecialVersion.equals("true") && IsSpecialVersion ? true : false;
			} else {
				isShowSpecialView = false;
			}

		} catch (Exception e) {
			isShowSpecialView = false;
		}
	}

	// Removes the overlay once, so later calls only bring the bottom bar to the front. The status
	// bar is retinted unless a wallpaper theme owns it.
	public void hideWelcomeView() {
		if (welcomeLayout != null) {
			welcomeLayout.setVisibility(View.GONE);
			rootView.removeView(welcomeLayout);
			welcomeLayout.removeAllViews();
			welcomeLayout = null;

			if (!BaseApplication.isThemeMode) {
				this.initSystemBar(this);
			}

			// A special-version build opens the file saved under url_gaosu once and then clears
			// that pref.
			if (isSpecialVersion()) {
				String url = PrefsUtil.getString(this, "url_gaosu");
				if (!TextUtils.isEmpty(url)) {
					FileUtil.openFile(this, FileUtil.getLocalPath(url));
					PrefsUtil.putString(this, "url_gaosu", null);
				}
			}
		}

		this.bottomBar.getBottomBarView().bringToFront();
	}

	// The mask is created once and reused; it covers the screen at alpha 0x90 black and closes the
	// menu on click, while the bottom bar is raised above it.
	private void showMaskView() {
		if (maskView == null) {
			maskView = new View(this);
			maskView.setBackgroundColor(0x90000000);
			maskView.setOnClickListener(new MenuToggleListener(this));
			addFullView(maskView);
		}

		maskView.bringToFront();
		this.bottomBar.getBottomBarView().bringToFront();
	}

	View maskView;

	// Adds a view filling the root, on top of existing children.
	private void addFullView(View v) {
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootView.addView(v);
	}

	// Adds a view filling the root at the given child index.
	private void addFullViewAt(View v, int pos) {
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootView.addView(v, pos);
	}

	// The video container is created on first access and added on top of the current children.
	public FrameLayout getVedioView() {
		ensureVideoView();
		return this.videoLayout;
	}

	private void ensureVideoView() {
		if (this.videoLayout == null) {
			videoLayout = new FrameLayout(this);
			addFullView(videoLayout);
		}
	}

	// Builds one non-cancelable centered loading dialog of fixed height dialog_loading_size and
	// reuses it while it exists.
	public void showProgress() {
		if (progressDialog == null) {
			int size = this.getResources().getDimensionPixelSize(R.dimen.dialog_loading_size);

			View contentView = View.inflate(this, R.layout.dialog_loading, null);

			progressDialog = new Dialog(this, R.style.dialog);
			Window dialogWindow = progressDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.gravity = Gravity.CENTER;
			lp.windowAnimations = 1;
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = size;
			lp.dimAmount = 0.3f;
			dialogWindow.setAttributes(lp);
			progressDialog.setCancelable(false);

			progressDialog.setContentView(contentView);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	// The dialog is only released when it was showing; a hidden dialog is kept for the next
	// showProgress.
	public void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	public boolean isShowProgress() {
		return progressDialog != null ? progressDialog.isShowing() : false;
	}

	// The overlay is inserted at the index just below whichever child is last when it is first
	// created.
	public void startLoadingAnim() {
		if (loadingOverlay == null) {
			loadingOverlay = new LoadingOverlay(this, rootView, rootView.getChildCount() - 1);
		}

		if (loadingOverlay != null) {
			loadingOverlay.showLoading();
		}

	}

	public void stopLoadingAnim() {
		if (loadingOverlay != null) {
			loadingOverlay.hideLoading();
		}
	}

	public LoadingOverlay getLoadingUtil() {
		if (loadingOverlay == null) {
			loadingOverlay = new LoadingOverlay(this, rootView, rootView.getChildCount() - 1);
		}
		return loadingOverlay;
	}

	public View getTabParent() {
		return newsPager.getTabContainer();
	}

	public TabPageIndicator getTab() {
		return newsPager.getTabIndicator();
	}

	public RuleViewPager getViewPager() {
		return newsPager.getViewPager();
	}

	// Jumps without animation; any error, such as an index out of range, is ignored.
	public void setSelect(int select) {

		try {
			if (newsPager != null) {// 切换到指定页
				if (newsPager.getViewPager() != null) {
					newsPager.getViewPager().setCurrentItem(select, false);
				}
			}
		} catch (Exception e) {
		}
	}

	// Shows the refresh tip only the first time and clears the flag before showing.
	private void showRefreshTip() {
		FirstRunPrefs prefs = new FirstRunPrefs(this);
		if (prefs.isFirstRefreshNews()) {
			prefs.setFirstRefreshNews(false);

			new RefreshTipDialog(this).show();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Clears theme mode so the next launch reapplies the wallpaper in changeThemeMode.
			Setting.isAtThemeMode = false;
			unregisterUnlockReceiver();
			PrefUtil.putInt2(AppContextHolder.getContext(), "is_first_open_notify", 0);
			destroy();

			System.exit(0);
			super.onDestroy();

		} catch (java.lang.IndexOutOfBoundsException ie) {

			super.onDestroy();
			ie.printStackTrace();
		}

	}

	@Override
	public void destroy() {
		// The list is cleared first, so ensureHomeFragment can only keep a homeFragment that was
		// already cached, and a tab never cached is not released.
		newsPager.getFragments().clear();

		ensureHomeFragment();
		if (this.homeFragment != null) {
			homeFragment.releaseResources();
		}

		if (this.homeFragment != null && homeFragment.getWebView() != null) {

			// Child views are removed and memory freed before the web view is destroyed.
			homeFragment.getWebView().removeAllViews();
			homeFragment.getWebView().freeMemory();
			homeFragment.getWebView().destroy();

		}
	}

	// Resumes the home web view if known, then handles any URL still on the intent and posts the
	// open log once per session.
	public void onResume() {
		super.onResume();

		ensureWebViewController();
		if (this.webNavigator != null) {
			webNavigator.resumeWeb();
		}

		handleIntentData();
		ResumeHelper.onResume();

		// The flag is cleared by the receiver on home key or screen lock, so returning after those
		// posts the log again.
		if (!BaseApplication.mHasPostOpenLog) {
			StatisticsReporter.postOpenLog();
			BaseApplication.mHasPostOpenLog = true;
		}
	}

	// Inner receiver handling home-key and lock events, video-collect bundles, and the app's
	// configuration-changed action.
	public class NetChangeOrUnlockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Reason "homekey" or "lock" resets the open-log flag; "lock" also stops video in the
			// current fragment.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if (TextUtils.equals(reason, "homekey")) {
					BaseApplication.mHasPostOpenLog = false;
				} else if (TextUtils.equals(reason, "recentapps")) {

				} else if (TextUtils.equals(reason, "lock")) {// 手机锁屏重置打开日志的标志

					BaseApplication.mHasPostOpenLog = false;

					BaseFragment fragment = getCurrentFragment();
					if (fragment != null) {
						fragment.stopVideo();
					}
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

			} else if (action.equals(ACTION_VEDIO_COLLECT)) {
				// The bundle goes to mHandler so it is handled on the handler's thread.
				Bundle data = intent.getBundleExtra("vedio_collect_data");
				Message message = mHandler.obtainMessage();
				message.obj = data;
				message.what = MSG_VEDIO_COLLECT;
				mHandler.sendMessage(message);
			} else if (action.equals("action_ConfigurationChanged")) {

				// Restores the root height to the screen height after a configuration change, as
				// resumeLayoutParams does.
				int keyboardHeight = AppContextHolder.getScreenHeight(MainActivity.this);

				if (keyboardHeight != rootView.getHeight()) {
					ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
					layoutParams.height = keyboardHeight;
					rootView.setLayoutParams(layoutParams);
				}
			}
		}
	}

	private int count = 0;
	// Loaded from the fullscreen_toggle pref in initViews and checkFullScreen.
	private boolean fullScreenMode = false;

	// Takes the WebNavigator from the home fragment the first time it is available and keeps it.
	private void ensureWebViewController() {
		if (this.webNavigator == null) {
			if (this.homeFragment == null) {
				this.ensureHomeFragment();
			}
			if (this.homeFragment != null) {
				this.webNavigator = homeFragment.getWebNavigator();
			}
		}
	}

	public WebNavigator getWebViewController() {
		this.ensureWebViewController();
		return this.webNavigator;
	}

	// Pauses the home web view alongside the activity.
	@Override
	public void onPause() {
		super.onPause();

		ensureWebViewController();
		if (this.webNavigator != null) {
			webNavigator.pauseWeb();
		}

	}


	// Decides what back does, in order: close an open menu, leave search or step back in the web
	// page, move the inner home pager back one page, return to tab 0, animate the home header
	// down, or finally go through exit. Any exception also leads to exit.
	@Override
	public void onBackPressed() {

		try {
			if (PageHolder.sIsShowMenu) {
				Intent broadcast = new Intent("com.dftt.CLOSEMENU");
				sendBroadcast(broadcast);
			} else {

				// Fragment 0 is cast to NewsFragment; an empty list or other type throws and lands
				// in the catch, which calls exit.
				NewsFragment fragment = (NewsFragment) newsPager.getFragments().get(0);
				ScrollWebView webView = fragment.getWebView();
				WebViewPanel panel = fragment.getWebViewPanel();

				ensureWebViewController();
				if (PageHolder.sIsHomeInner) {
					// Inside the home web page, search is closed first; only without search does
					// the web view go back.
					if (panel != null && webView != null && fragment.isInWebPage() && (panel.isSearching() || webView.canGoBack())) {

						if (panel.isSearching()) {
							panel.hideSearch();
						} else {
							sClickBackPressed = true;

							webView.goBack();
							mHandler.postDelayed(new BackPressResetTask(this), 1000);
						}
					} else {

						// With no web history left, the home pager moves one page left, e.g. from
						// page 2 to 1, and exit is reached only at page 0.
						if (fragment.getHomePager().getCurrentItem() > 0) {

							fragment.getHomePager().setCurrentItem(fragment.getHomePager().getCurrentItem() - 1);
						} else {
							exit();
						}
					}
				} else {
					if (newsPager.getViewPager().getCurrentItem() != 0) {
						setSelect(0);
					} else {
						// On the home tab at home, back first collapses the header instead of
						// exiting.
						if (fragment.isHome() && fragment.atHome) {
							fragment.animateTopDown(true, null);
						} else {
							exit();
						}
					}
				}
			}
		} catch (Exception be) {
			exit();
		}
	}

	// Two presses within 2000 ms close the activity: a press at t shows the toast, a second at
	// t+1500 finishes, one at t+2500 shows the toast again.
	public void exit() {

		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			ToastUtil.showToast(this, R.string.touch_to_exit);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			MainActivity.this.finish();
		}
	}

	// Routes results by request code; the base class is still called at the end for every code.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SETTING_REQUEST_CODE) {

			if (newsPager != null) {

				ArrayList<BaseFragment> fs = newsPager.getFragments();
				if (fs != null && fs.size() > 0) {

					// Uses PageHolder.page as the index, so it must be within the fragment list.
					BaseFragment currentFrag = fs.get(PageHolder.page);
					newsAdapter = currentFrag instanceof NewsFragment ? ((NewsFragment) currentFrag).getAdapter() : null;

					// After a night-mode or font-size change, both flags are reset and every tab
					// is marked in BaseApplication.list, one true per fragment.
					if ((BaseApplication.iSnightModeChanged || BaseApplication.isFongSizeChanged) && newsAdapter != null) {

						BaseApplication.iSnightModeChanged = false;
						BaseApplication.isFongSizeChanged = false;

						// Page 0 is the home tab and is skipped.
						if (PageHolder.page != 0) {
							newsAdapter.notifyDataSetChanged();
						}

						BaseApplication.list.clear();
						for (int i = 0; i < fs.size(); i++) {

							BaseApplication.list.add(i, true);
						}

						if (homeFragment != null && homeFragment.getWebViewPanel() != null) {
							homeFragment.getWebViewPanel().getChromeClient().applySettings(AppContextHolder.defaultIndex);
						}
					}
				}
			}

		} else if (requestCode == EIDTBOOK_REQUESTCODE) {

			// A confirmed bookmark edit is stored with the current time in milliseconds as text.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();

				String title = bundle.getString("title");
				String url = bundle.getString("url");

				WebsiteInfo info = new WebsiteInfo();
				info.setTitle(title);
				// 添加时间
				info.setTime("" + System.currentTimeMillis());
				info.setUrl(url);

				BookmarkDao dao = new BookmarkDao(this, true);
				dao.insert(info);
			}
		} else if (requestCode == 12) {

			// The scanned or chosen result text is opened through the addwebview broadcast.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");// 得到新Activity
															// 关闭后返回的数据

				Intent broadcast = new Intent("com.dftt.addwebview");
				broadcast.putExtra("url", result);
				sendBroadcast(broadcast);
			}
		} else if (requestCode == CHANNEL_REQUEST_CODE) {

			// A changed channel list reloads the titles; otherwise the pager returns to
			// PageHolder.page if it drifted.
			if (BaseApplication.isChangeChannel && newsPager != null) {
				newsPager.loadTitlesAsync(true);
			} else {

				if (newsPager != null && newsPager.getViewPager() != null) {
					if (PageHolder.page != newsPager.getViewPager().getCurrentItem()) {
						newsPager.getViewPager().setCurrentItem(PageHolder.page);
					}
				}
			}
		} else if (requestCode == THEME_REQUEST_CODE) {

			// Returning to the default wallpaper while themed switches the bottom bar back to day
			// or night; any other wallpaper is applied unless theme mode is already on.
			String file = Setting.GetConfig(this, "DecorCurrentWallpaper", "mrbz");

			if (BaseApplication.isThemeMode && file.equals("mrbz")) {
				if (!BaseApplication.isNightMode) {
					bottomBar.switchToDefaultWallpaper();
				} else {
					bottomBar.switchToNightMode();
				}

			} else {
				if (!Setting.isAtThemeMode) {
					this.changeThemeMode(null);
				}
			}
		} else if (requestCode == 1000) {
			// File chooser result for the home web view; returns early when neither the
			// single-file nor multi-file callback is waiting.
			ValueCallback<Uri> mUploadMessage = homeFragment.getWebViewPanel().getChromeClient().getUploadMessage();
			android.webkit.ValueCallback<Uri[]> mUploadCallbackAboveL = homeFragment.getWebViewPanel().getChromeClient().getUploadMessageAboveL();

			if (null == mUploadMessage && null == mUploadCallbackAboveL) {
				return;
			}

			// The multi-file callback takes priority; the single-file one gets the data Uri, or
			// null when cancelled or without data.
			if (mUploadCallbackAboveL != null) {

				setFileChooserResult(requestCode, resultCode, data);
			} else if (mUploadMessage != null) {
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				mUploadMessage.onReceiveValue(result);
			}
		} else if (requestCode == 202) {
			// Only result code 201 refreshes the weather header.
			if (resultCode == 201) {// 更新天气

				ensureHomeFragment();
				this.homeFragment.getTopHeader().refresh(true);
			}
		} else if (requestCode == 203) {

			// Returning from sharing reloads the home web view.
			ensureHomeFragment();
			this.homeFragment.getWebView().reload();
		} else if (requestCode == 1 && IntegralActivity.isGo) {
			ensureHomeFragment();
			this.homeFragment.resetIntegral();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// Collects chosen Uris into an array and passes it to the waiting callback; a cancel or
	// missing data passes null.
	private void setFileChooserResult(int requestCode, int resultCode, Intent data) {
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			String dataString = data.getDataString();
			ClipData clipData = data.getClipData();

			if (clipData != null) {
				results = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					results[i] = item.getUri();
				}
			}

			// When a data string is present it replaces any clip items, leaving a single Uri.
			if (dataString != null) {
				results = new Uri[] { Uri.parse(dataString) };
			}
		}

		homeFragment.getWebViewPanel().getChromeClient().getUploadMessageAboveL().onReceiveValue(results);
	}

	// Rereads the pref and applies it only when the home fragment is in a web page.
	public void checkFullScreen() {
		fullScreenMode = PrefUtil.getBoolean(AppContextHolder.getContext(), "fullscreen_toggle", false);

		if (homeFragment.isInWebPage()) {
			this.fullScreen(fullScreenMode);
		}
	}

	public boolean isFullScreenMode() {
		return fullScreenMode;
	}

	// Switches the home web page in or out of full screen and animates the header offset between 0
	// and refresh_bottom_height. Does nothing unless the bottom bar, home fragment, pager and web
	// panel all exist.
	public void fullScreen(boolean isFullScreenMode) {
		ensureHomeFragment();
		if (this.bottomBar != null && this.homeFragment != null && newsPager != null && this.homeFragment.getWebViewPanel() != null) {

			if (isFullScreenMode) {// 全屏

				// Entering when the bar is already gone or outside a web page only adjusts
				// margins, with no animation.
				if (this.bottomBar.getBottomBarView().getVisibility() == View.GONE || !this.homeFragment.isInWebPage()) {
					this.homeFragment.adjustHomePagerMargin(isFullScreenMode);
					this.homeFragment.getWebViewPanel().adjustWebViewTop();
					return;

				}

				this.homeFragment.getWebViewPanel().showFullScreenButton();
				this.homeFragment.adjustHomePagerMargin(isFullScreenMode);

			} else {// 不全屏

				// Leaving while the bar is still visible likewise only adjusts margins.
				if (this.bottomBar.getBottomBarView().getVisibility() == View.VISIBLE) {

					this.homeFragment.adjustHomePagerMargin(isFullScreenMode);
					this.homeFragment.getWebViewPanel().adjustWebViewTop();

					return;
				}

				this.homeFragment.getWebViewPanel().hideFullScreenButton();

				this.bottomBar.getBottomBarView().setVisibility(View.VISIBLE);
				this.homeFragment.getWebViewPanel().getSearchBar().setVisibility(View.VISIBLE);

				if (!this.homeFragment.isInWebPage() || !fullScreenMode) {
					this.homeFragment.adjustHomePagerMargin(isFullScreenMode);
				}

			}

			this.homeFragment.getWebViewPanel().adjustWebViewTop();

			int maxLength = getResources().getDimensionPixelSize(R.dimen.refresh_bottom_height);

			// Entering runs 0 to max, leaving runs max to 0, e.g. 0→150 and 150→0 over 300 ms for
			// a 150 px dimension.
			int start = isFullScreenMode ? 0 : maxLength;
			int target = isFullScreenMode ? maxLength : 0;

			// Marked before the animator starts so news fragments can see the transition in
			// progress.
			NewsFragment.animating = true;

			com.nineoldandroids.animation.ValueAnimator up = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[] { start, target });

			up.addUpdateListener(new HeaderOffsetUpdater(this));

			up.addListener(new NewsTransitionListener(this, isFullScreenMode));

			up.setDuration(300L);

			up.start();
		}
	}

	// Creates the recognizer dialog once and registers this activity for its results.
	private void startRecognizer() {
		if (recognizerDialog == null) {
			recognizerDialog = new RecognizerDialog(this, "appid=YOUR_IFLYTEK_APP_ID");
			recognizerDialog.setListener(this);
		}
		// Reset per session so onResults accepts the first batch of the new dialog.
		voiceBusy = false;
		showRecognizer();
	}

	private boolean voiceBusy = false;

	// Sets engine and 16 kHz sample rate each time before showing.
	private void showRecognizer() {
		recognizerDialog.setEngine("sms", "", null);
		recognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		recognizerDialog.show();
	}

	public void VoiceInput() {
		startRecognizer();
	}

	@Override
	public void onBufferPercent(int arg0, int arg1, int arg2) {

	}

	@Override
	public void onEnd(SpeechError arg0) {

	}

	@Override
	public void onPlayBegin() {

	}

	@Override
	public void onPlayPaused() {

	}

	@Override
	public void onPlayPercent(int arg0, int arg1, int arg2) {

	}

	@Override
	public void onPlayResumed() {

	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		// Only the first results callback of a session is used; later ones return here.
		if (voiceBusy)
			return;
		voiceBusy = true;

		StringBuilder builder = new StringBuilder();
		for (RecognizerResult text : results) {
			// Result fragments are joined without separators and sent as the URL, so the
			// addwebview receiver gets the spoken text.
			builder.append(text.text);
		}

		String text = builder.toString();

		try {

			Intent broadcast = new Intent("com.dftt.addwebview");
			broadcast.putExtra("url", text);
			sendBroadcast(broadcast);
		} catch (Exception ex) {
		}
	}

	// Inside the web page this goes back; elsewhere it reselects the home tab.
	@Override
	public void clickFristButton() {

		ensureHomeFragment();
		if (homeFragment != null) {
			if (PageHolder.sIsHomeInner) {
				this.homeFragment.goBack();
			} else {
				this.homeFragment.onTabReselected();
			}
		}
	}

	// A stored lastUrlIntent is relaunched with a slide animation; otherwise the web page steps
	// forward only when showing.
	@Override
	public void clickSecondButton() {

		ensureHomeFragment();
		if (homeFragment != null) {
			if (lastUrlIntent != null) {
				startActivity(lastUrlIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {

				if (PageHolder.sIsHomeInner) {
					homeFragment.goForward();
				}
			}
		}
	}

	// Opens IntegralActivity with request code 1, handled in onActivityResult.
	@Override
	public void clickFourthButton() {

		Intent tent=new Intent(this,IntegralActivity.class);
		startActivityForResult(tent, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// With the bottom bar visible it reselects the home tab; otherwise it scrolls the current
	// tab's list to the top and starts its refresh animation.
	@Override
	public void clickFifthButton() {

		if (bottomBar.isBottomVisible()) {

			ensureHomeFragment();
			if (homeFragment != null) {
				homeFragment.onTabReselected();
			}

		} else {
			if (newsPager != null) {

				ArrayList<BaseFragment> fs = newsPager.getFragments();
				if (fs != null && fs.size() > 0) {

					BaseFragment frag = fs.get(PageHolder.page);
					if (frag != null) {
						if (frag.getLV() != null) {

							frag.getLV().setSelection(0);
							frag.getLVLayout().setRefreshingAnimated(true, true);
						}
					}
				}
			}
		}

	}

	// Passing false shows the popup: buttons animate out, the popup slides to 0 and the mask fades
	// in. Passing true slides the popup down by its height and fades the mask out, with
	// BottomBarHideListener run at the end.
	public void closeOrOpenMenu(boolean open) {
		showMaskView();

		if (!open) {

			getBrowerBottomBar().getPopupView().setVisibility(View.VISIBLE);

			getBrowerBottomBar().animateButtonsOut();

			maskView.setVisibility(View.VISIBLE);

			maskView.setClickable(true);
			com.nineoldandroids.view.ViewPropertyAnimator.animate(getBrowerBottomBar().getPopupView()).translationY(0.0F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(250L);

			com.nineoldandroids.view.ViewPropertyAnimator.animate(maskView).alpha(1.0F).setDuration(250L).setListener(new EmptyAnimatorListener(this));
		} else {

			getBrowerBottomBar().animateButtonsIn();

			com.nineoldandroids.view.ViewPropertyAnimator.animate(getBrowerBottomBar().getPopupView()).translationY((float) getBrowerBottomBar().getPopupView().getHeight()).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(250L);

			com.nineoldandroids.view.ViewPropertyAnimator.animate(maskView).alpha(0.0F).setDuration(250L).setListener(new BottomBarHideListener(this));
		}
	}

	// Without a home fragment only a network-error toast is shown; otherwise the menu state in
	// PageHolder.sIsShowMenu selects show or hide.
	@Override
	public void clickThirdButton() {

		ensureHomeFragment();
		if (homeFragment == null) {

			ToastUtil.showToast(this, R.string.net_error);
			return;
		}

		BrowserBottomBar bar = getBrowerBottomBar();
		if (bar != null) {
			bar.updateHomeState();
		}

		if (!PageHolder.sIsShowMenu) {

			closeOrOpenMenu(false);
			bar.showMenu();
		} else {

			closeOrOpenMenu(true);
		}
	}

	public ImageView getBlurImage() {
		return blurImage;
	}

	public Intent getLastUrlIntent() {
		return lastUrlIntent;
	}

	public void setLastUrlIntent(Intent lastUrlIntent) {
		this.lastUrlIntent = lastUrlIntent;
	}

	// Every account change notification reloads the top ad; the arguments are ignored.
	@Override
	public void update(Observable observable, Object data) {
		refreshTopAd();
	}

	// With the top ad on, clears the web history now and again after a second, then opens the ad
	// URL with the standard query parameters added.
	private void refreshTopAd() {

		ensureHomeFragment();
		if (PageHolder.sIsOpenTopAd && homeFragment.getWebView() != null) {// 开启了顶部广告
			homeFragment.getWebView().clearHistory();

			homeFragment.getWebView().postDelayed(new ClearHistoryTask(this), 1000);

			Intent broadcast = new Intent("com.dftt.addwebview");
			broadcast.putExtra("url", processUrl(homeFragment.topAd.url, this));
			sendBroadcast(broadcast);
		}
	}

	// One ContextMenuHelper is created on demand and shared between creating the menu and handling
	// the chosen item.
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (contextMenuHelper == null) {
			contextMenuHelper = new ContextMenuHelper(this);
		}
		contextMenuHelper.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (contextMenuHelper == null) {
			contextMenuHelper = new ContextMenuHelper(this);
		}
		return contextMenuHelper.onContextItemSelected(item);
	}

	// The null check keeps one registration even if called again; failures are swallowed.
	private void registerUnlockReceiver() {
		try {
			// 注册广播
			if (receiver == null) {
				receiver = new NetChangeOrUnlockReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_USER_PRESENT);
				filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

				filter.addAction(ACTION_VEDIO_COLLECT);
				filter.addAction("action_ConfigurationChanged");
				registerReceiver(receiver, filter);
			}

		} catch (Exception e) {

		}
	}

	// Unregistration errors are swallowed, so onDestroy continues.
	private void unregisterUnlockReceiver() {
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}

	// Passed to QbSdk.preInit in initQbSdk when the X5 core is not yet initialised.
	private QbSdk.PreInitCallback preInitCallback = new QbPreInitCallback(this);
}
