/*
 * Shows one news item either as a video player or as an article in a WebView, and adds related
 * items and a comment panel below it. Which path is taken depends on whether the TopNewsInfo from
 * the Intent's "topnewsinfo" bundle reports video news. onCreate binds the views, reads the bundle
 * and builds the query-parameter URL before the WebView and video views are set up, because both
 * need those fields. Article HTML is read from a file under AppConstants.h5CacheDir, named by a
 * hash of the URL without its query, or downloaded there by AQuery. WebView client callbacks set
 * pageLoadSuccess and call onLoadFinished, which drives the loading overlay, the slide gesture and
 * the favorite icon; activity results are routed by request code.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.androidquery.AQuery;
import com.guangsu.browser.R;
import com.miraria.mobiletool.Setting;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;
import com.miraria.util.digest.HashUtil;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.CommentPanel;
import com.oa.eastfirst.news.HotNewsView;
import com.oa.eastfirst.news.VideoNewsView;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.jcvideoplayer.JCVideoPlayerStandard;
import com.oa.eastfirst.ui.widget.jcvideoplayer.VideoPlayerManager;
import com.oa.eastfirst.util.ActivityCollector;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.DeviceUtils;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.LoadingOverlay;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ShareHelper;
import com.oa.eastfirst.view.nav.ContextMenuHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class NewsDetailActivity extends BaseXINActivity {
	public static String PAGETYPE_NEWS = "com.oa.eastfity.pagetype.news";
	public static String PAGETYPE_AD = "com.oa.eastfity.pagetype.ad";
	private CommentPanel commentManager;
	private TextView commentCountView;
	private TextView commentView;
	private ImageView commentWriteIcon;
	private RelativeLayout refreshLayout;
	// Created lazily in initWebView for non-video news only, so it stays null on video screens;
	// onDestroy sets it back to null and the client callbacks check it before acting.
	WebView webView;
	private FrameLayout webViewVideoContainer;
	private View titleBar;
	private View titleLine;
	private RelativeLayout rootView;
	private LinearLayout contentLayout;
	private RelativeLayout shareLayout;
	private ImageView backButton;
	private VideoNewsView videoRecommendManager;
	private TextView videoTitleView;
	private PullToRefreshScrollView refreshScrollView;
	ImageView favoriteButton;
	private ImageView shareButton;
	// Sent as the fr= parameter; parseIntentExtras replaces the bundle value with "notify" or the
	// page type.
	private String newType;
	private String imageUrl;
	private Bitmap wallpaperBitmap;
	// After parseIntentExtras this holds the load URL, carrying appended query parameters unless
	// the page type is external.
	private String url;
	String type;
	private String topic;
	private String showShare;
	private String ime;
	private String ver;
	private String idx;
	private String recommendType;
	private String notify;
	private ValueCallback<Uri[]> filePathCallback;
	private ContextMenuHelper contextMenuHelper;
	private String packageName;
	private String androidId;
	private String wma;
	private String deviceId;
	private String connectionType;
	private float density;
	private String carrier;
	TopNewsInfo topNewsInfo;
	// Key used with the topic for favorites: the passed URL without its query string, or the full
	// passed URL for external pages.
	private String currentUrl;
	private HotNewsView relatedLoader;
	private final String tag = "NewsDetailActivity";
	private String lastUrl = "";
	// Copy of url taken by initWebView; the cache file name is derived from it.
	private String loadUrl = "";
	private boolean resumePlayPending = false;
	private boolean resumeNeeded = false;
	public ValueCallback<Uri> mUploadMessage;
	// Request codes matched in onActivityResult, which also matches the literal 666.
	private final int shareRequestCode = 1;
	private final int loginRequestCode = 3;
	private final int fileChooserRequestCode = 2;
	private String appQid;
	private String aaid;
	private WebSettings webSettings;
	LoadingOverlay loadingHelper;
	// Cleared by WebView errors, error-page titles or missing network; onLoadFinished uses it to
	// choose between hiding the overlay text and showing the retry prompt.
	boolean pageLoadSuccess;
	// Reset by every initWebView call and set once onLoadFinished sees a successful load.
	private boolean pageLoaded;
	private String accountId = null;
	int playPosition = 0;
	private JCVideoPlayerStandard videoPlayer;
	// When true, onPause records the player position and onResume presses start again if the
	// shared player has stopped.
	boolean videoWasPlaying = false;
	String videoUrl;
	// Static, so it is shared by all open detail screens: onLoadResource opens the ad link in a
	// new screen only while it is 0, and onBackPressed resets it to 0.
	public static int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initWebView needs the views from bindViews and url from parseIntentExtras, and
		// initVedioView needs topNewsInfo, so this order must be kept; applyThemeBackground runs
		// last so the WebView already exists when it is made transparent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_news);
		// Status bar style follows the same three modes used throughout the screen: theme, night,
		// then day.
		if (BaseApplication.isThemeMode) {
			AppContextHolder.setStatusBar(this, R.color.transparent, true);
		} else {
			if (BaseApplication.isNightMode) {
				AppContextHolder.setStatusBar(this, R.color.white_night, false);
			} else {
				AppContextHolder.setStatusBar(this, R.drawable.bg_white_xml, false);
			}
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		ShareSDK.initSDK(getApplicationContext());
		ActivityCollector.add(this);
		setNeedBackGesture(false);
		bindViews();
		parseIntentExtras();
		saveNewsIdsCache();
		initWebView();
		initVedioView();
		applyThemeBackground();
	}
	
	

	// Does nothing unless the item is video news. The first call builds the player at full screen
	// width with a 16:9 height, for example 1080 wide gives 1080*9/16 = 607 by integer division.
	// It adds the title, recommendations and comments to contentLayout. Later calls reuse the
	// player and only restart playback, refresh recommendations and reset the title.
	public void initVedioView() {
		if (isVedioNews()) {
			if (videoPlayer == null) {
				videoPlayer = new JCVideoPlayerStandard(this);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.width = BaseApplication.screenWidth;
				lp.height = BaseApplication.screenWidth * 9 / 16;
				playVideo(topNewsInfo.getVideo_link(), topNewsInfo.getTopic());
				// The id lets the RelativeLayout.BELOW rule below place the scroll view under the
				// player.
				videoPlayer.setId(1);
				addViewWithParams(videoPlayer, lp);

				videoTitleView = (TextView) View.inflate(this, R.layout.textview_veido, null);
				LinearLayout.LayoutParams videoTitleLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				int padding6 = getResources().getDimensionPixelSize(R.dimen.padding_6);
				videoTitleView.setCompoundDrawablePadding(2 * padding6);
				// The subtitle starts with two newlines, so source and date sit under the topic
				// after a blank line.
				setTitleSpan(videoTitleView, topNewsInfo.getTopic(), "\n\n" + topNewsInfo.getSource() + "  " + topNewsInfo.getDate());
				contentLayout.addView(videoTitleView, videoTitleLayoutParams);

				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) refreshScrollView.getLayoutParams();
				rlp.addRule(RelativeLayout.BELOW, videoPlayer.getId());
				refreshScrollView.setLayoutParams(rlp);
				Drawable bottomDrawable;
				if (BaseApplication.isThemeMode) {
					bottomDrawable = getResources().getDrawable(R.drawable.line_backgroud_theme);
				} else {
					if (BaseApplication.isNightMode) {
						bottomDrawable = getResources().getDrawable(R.drawable.night_line_backgroud);
					} else {
						bottomDrawable = getResources().getDrawable(R.drawable.line_backgroud);
					}
				}
				// setCompoundDrawables draws with the bounds given, so they must be set: a 1-pixel
				// line across the screen width under the title.
				bottomDrawable.setBounds(0, 0, BaseApplication.screenWidth, 1);
				videoTitleView.setCompoundDrawables(null, null, null, bottomDrawable);

				initVideoRecommend();

				initCommentManager();
			} else {
				playVideo(topNewsInfo.getVideo_link(), topNewsInfo.getTopic());
				initVideoRecommend();
				setTitleSpan(videoTitleView, topNewsInfo.getTopic(), "\n\n" + topNewsInfo.getSource() + "   " + topNewsInfo.getDate());
			}
		}
	}

	// Styles one string made of two parts: the main part gets the text_18 size and a color that
	// depends on the mode, and the sub part gets the text_10 size in grey. Example: main "Hi" and
	// sub "\n\nX" get spans [0,2) and [2,5). str_main must be non-null because its length is
	// taken.
	private void setTitleSpan(TextView title, String str_main, String str_sub) {
		String str = str_main + str_sub;
		int sub_text_size = getResources().getDimensionPixelSize(R.dimen.text_10);
		int main_text_size = getResources().getDimensionPixelSize(R.dimen.text_18);
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		ForegroundColorSpan main_text_color_task;
		if (BaseApplication.isThemeMode) {
			main_text_color_task = new ForegroundColorSpan(0xffffffff);
		} else {
			if (BaseApplication.isNightMode) {
				main_text_color_task = new ForegroundColorSpan(0xff999999);
			} else {
				main_text_color_task = new ForegroundColorSpan(0xff000000);
			}
		}
		ForegroundColorSpan sub_text_color_task = new ForegroundColorSpan(0xff999999);
		style.setSpan(main_text_color_task, 0, str_main.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
		style.setSpan(sub_text_color_task, str_main.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
		style.setSpan(new AbsoluteSizeSpan(main_text_size), 0, str_main.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(sub_text_size), str_main.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		title.setText(style);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Starts playback at once by simulating a click on the start button. The thumbnail comes from
	// the first lbimg entry, so the list must not be empty or get(0) throws. The state listener
	// ties player events back to this activity.
	private void playVideo(String url, String topic) {
		videoPlayer.setUp(url, topic);
		ImageLoader.display(this, topNewsInfo.getLbimg().get(0).getSrc(), videoPlayer.thumbImageView);
		videoPlayer.overlayView.setVisibility(View.GONE);
		videoPlayer.startButton.performClick();
		videoUrl = "";
		videoPlayer.setReportInfo(topNewsInfo, type, null, "detailpg");
		videoPlayer.setOnVideoStateListener(new VideoPlayerStateListener(this));
	}
	
	// Both progress getters build a string by concatenation and need videoPlayer, which exists
	// only after initVedioView has run for video news.
	final String getCurrentProgressText() {
		return "" + videoPlayer.getCurrentProgress(); 
	}
	
	final String getPlayProgressText() {
		return "" + videoPlayer.getPlayProgress();
	}

	// Runs for article news only and is called from onPageFinished, so related items appear after
	// the article has loaded. The first call builds the loader from the bundle's raw url and type,
	// not the parameterized url field; later calls reload only if the loader holds nothing.
	final void loadRelatedNews() {
		if (topNewsInfo != null && !topNewsInfo.isVedioNews()) {
			if (getIntent() != null) {
				if (relatedLoader == null) {
					Bundle bundle = this.getIntent().getBundleExtra("topnewsinfo");
					if (bundle != null) {
						// These locals shadow the url and type fields.
						String url = bundle.getString("url");
						String type = bundle.getString("type");
						relatedLoader = new HotNewsView(
								this, url, type, contentLayout);
						relatedLoader.loadData();
					}
				} else {
					if(relatedLoader.isEmpty()) {
						relatedLoader.loadData();
					}
				}
			}
		}
	}

	/**
	 * 获取评论管理器
	 */
	public CommentPanel getNewsDetailCommentManager() {
		return commentManager;
	}

	// Only theme mode changes anything here. A stored wallpaper path that differs from the default
	// value is decoded at screen size and kept in wallpaperBitmap, so that onDestroy can recycle
	// it.
	private void applyThemeBackground() {
		if (BaseApplication.isThemeMode) {
			titleBar.setBackgroundResource(R.color.transparent_10);
			titleLine.setBackgroundResource(R.color.line_color_theme);
			backButton.setImageResource(R.drawable.back_quick1_theme);
			commentWriteIcon.setImageResource(R.drawable.user_comment_write_theme);
			shareButton.setImageResource(R.drawable.share_theme);
			favoriteButton.setImageResource(R.drawable.introduce_theme);
			String bgpath = Setting.GetConfig(this, "DecorCurrentWallpaper", "mrbz");
			if (!bgpath.equals("mrbz")) {
				wallpaperBitmap = Setting.getBmpFromFile(bgpath, BaseApplication.screenWidth, BaseApplication.screenHeight);
				if (wallpaperBitmap != null) {
					rootView.setBackgroundDrawable(new BitmapDrawable(wallpaperBitmap));
				}
			}

			// Transparent WebView so the wallpaper shows through; webView is null on video
			// screens.
			if (webView != null) {
				webView.setBackgroundResource(R.color.transparent);
				webView.setBackgroundColor(0);
			}
		}
	}

	// 设置评论框
	private void initCommentManager() {
		// Creates the panel at most once and needs both the bundle and topNewsInfo. It rereads idx
		// from the bundle, replacing any value setTopNewsInfo stored. It is called from
		// initVedioView for video and from onPageFinished for articles.
		if (getIntent() != null && commentManager == null && topNewsInfo != null) {
			Bundle bundle = this.getIntent().getBundleExtra("topnewsinfo");
			if (bundle != null) {
				idx = bundle.getString("idx");
				commentManager = new CommentPanel(this, contentLayout);
				commentManager.bindNews(topNewsInfo, idx, type);
			}
		}
	}

	// 设置视频相关内容
	private void initVideoRecommend() {
		// Recommendations are made once per screen and re-shown for the current item on every
		// call.
		if (topNewsInfo != null && topNewsInfo.isVedioNews()) {
			if (videoRecommendManager == null) {
				videoRecommendManager = new VideoNewsView(this, contentLayout);
			}
			videoRecommendManager.show(topNewsInfo);
		}
	}

	// Keeps a comma-separated list of URLs under the key news_ids_cache: a stored "a" and a
	// current "b" become "a,b". Membership is tested with contains on the whole stored string. A
	// stored empty value is replaced by the current URL alone.
	private void saveNewsIdsCache() {
		String temp = CacheUtil.loadString(AppContextHolder.getContext(), "news_ids_cache", "2015");
		String urlA = BaseApplication.url;
		if (TextUtils.isEmpty(temp)) {
			CacheUtil.saveString(AppContextHolder.getContext(), "news_ids_cache", urlA);
		} else {
			if (!TextUtils.isEmpty(urlA) && !TextUtils.isEmpty(temp) && !temp.contains(urlA)) {
				temp += ("," + urlA);
				CacheUtil.saveString(AppContextHolder.getContext(), "news_ids_cache", temp);
			}
		}
	}

	// Builds script tags that are appended after cached HTML. Theme mode sets white text on a
	// transparent body, night mode sets grey text on a dark body when the WebView exists, and day
	// mode adds nothing. The javascript: prefix inside a script element parses as a statement
	// label.
	public String getJS() {
		String js = "";
		// 主题模式JS处理
		if (BaseApplication.isThemeMode) {
			js = "<script>" + "javascript:" + "(function(){"
					+ "document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#ffffff';"
					+ "document.getElementsByTagName('body')[0].style.background='transparent';" + "})()" + "</script>";
		} else {
			if (webView != null) {
				// 夜间模式JS处理
				if (BaseApplication.isNightMode) {
					js = "<script>" + "javascript:" + "(function(){"
							+ "document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#aaaaaa';"
							+ "document.getElementsByTagName('body')[0].style.background='#222222';" + "})()" + "</script>";
				}
			} else {
				js = "";
			}
		}
		// 自定义缅甸语字体
		if (Setting.ThemeFontTypeface != null) {
			String fontPath = "file:///" + Setting.GetConfig(this, "DecorCurrentFont", "");
			String strFont = "<script>"
					+ "javascript:"
					+ "(function() { "
					+ "var s=document.createElement('style');"
					+ "s.innerHTML = \"@font-face{font-family:ZawGyi-One;src:url('"
					+ fontPath
					+ "');}body,div,h1,h2,h3,input,textarea{font-family:ZawGyi-One! important;}\"" + ";"
					+ "document.getElementsByTagName('head')[0].appendChild(s);"
					+ "document.getElementsByTagName('body')[0].style.fontFamily = \"ZawGyi-One\";" + "})()" + "</script>";
			js += strFont;
		}

		return js;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		// Publishes this screen's url to BaseApplication.url and resumes the WebView and its
		// timers. pauseTimers is process-wide for all WebViews, so it must be undone here.
		// Exceptions are printed and swallowed.
		super.onResume();
		try {
			updateViewState();

			BaseApplication.url = url;
			if (resumeNeeded) {
				updateFavoriteIcon();
			}

			if (webView != null) {
				webView.onResume();
				webView.resumeTimers();
			}
			if (isVedioNews()) {
				// The position is read from the shared manager before the simulated start click.
				if (videoWasPlaying && !VideoPlayerManager.getInstance().isPlaying()) {
					playPosition = VideoPlayerManager.getInstance().getCurrentPosition();
					videoPlayer.startButton.performClick();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		// Pausing timers on leave saves script work; the video position is kept so onResume can
		// restart playback.
		super.onPause();
		if (webView != null) {
			webView.onPause();
			webView.pauseTimers();
		}
		if(isVedioNews()) {
			if (videoWasPlaying) {
				playPosition = VideoPlayerManager.getInstance().getCurrentPosition();
			}
		}
	}

	// Reads the bundle, collects device data and builds the load URL with query parameters for
	// non-external pages. With no bundle, every field stays null and isVedioNews returns false.
	private void parseIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// 获得item中的intent链接topnewsinfo文件
			Bundle bundle = intent.getBundleExtra("topnewsinfo");
			if (bundle != null) {
				imageUrl = bundle.getString("imageurl");
				url = bundle.getString("url");
				type = bundle.getString("type");
				showShare = bundle.getString("showShare");
				// ime comes from the application, not the bundle.
				ime = BaseApplication.ime;
				recommendType = bundle.getString("recommendtype");
				ver = bundle.getString("ver");
				idx = bundle.getString("idx");
				// 提取出topnewsinfo
				topNewsInfo = (TopNewsInfo) bundle.getSerializable("info");

				if (topNewsInfo != null)
					topic = topNewsInfo.getTopic();
				newType = bundle.getString("newType");

				notify = bundle.getString("notify");
				AccountManager accountManager = AccountManager.getInstance(this.getApplicationContext());
				if (accountManager.hasLoginInfo()) {
					accountId = accountManager.getLoginInfo(this.getApplicationContext()).getAccid();
				}

				// The newType read above is replaced in every branch: a non-empty notify gives
				// "notify", otherwise a non-empty type is used, and with neither the value is
				// "notify".
				if (TextUtils.isEmpty(notify)) {
					if (!TextUtils.isEmpty(type)) {
						newType = type;
					} else {
						newType = "notify";
					}
				} else {
					newType = "notify";
				}
				// With no image URL the DAO is marked pending; toggleFavorite later hands it the
				// news object.
				FavoriteDao fd = new FavoriteDao(this.getApplicationContext());
				fd.setPending(imageUrl == null);

				currentUrl = url;
				initDeviceInfo();
				appQid = AppInitializer.getAppQid(this);
				// If install_date is absent, string concatenation appends the text "null" to the
				// qid.
				String install_date = PrefUtil.getString((Context) this, "install_date", (String) null);
				appQid = appQid + install_date;
				if (TextUtils.isEmpty(recommendType)) {
					recommendType = "-1";
				}

				// 非外部网页时，在链接后追加统计参数
				if (!AppConstants.TYPE_EXTERNAL.equals(type)) {
					if (TextUtils.isEmpty(url) || !url.contains("?")) {
						currentUrl = url;
						url += ("?idx=" + idx + "&fr=" + newType + "&recommendtype=" + recommendType + "&ime=" + ime + "&ver=" + ver
								+ "&time=" + System.currentTimeMillis() + "&appqid=" + appQid + "&pkgname=" + packageName
								+ "&wma=" + wma + "&aid=" + androidId + "&aaid=" + aaid + "&device=" + URLEncoder.encode(deviceId)
								+ "&density=" + density + "&conn=" + connectionType + "&carrier=" + carrier + "&ttloginid=" + accountId + 
								"&apptypeid=gsbrowser&appver=" + BaseApplication.APPVER);

					} else {
						// URL with "?": currentUrl is the part before it. Without "ispush" only
						// the parameters from ver onward are added; with "ispush" the full set is
						// added after "&".
						currentUrl = url.substring(0, url.indexOf("?"));
						if (!url.contains("ispush")) {
							// The device model is the one value passed through URLEncoder; a null
							// accountId is written as the text "null".
							url += ("&ver=" + ver + "&time=" + System.currentTimeMillis() + "&appqid=" + appQid + "&pkgname="
									+ packageName + "&wma=" + wma + "&aid=" + androidId + "&aaid=" + aaid + "&device="
									+ URLEncoder.encode(deviceId) + "&density=" + density + "&conn=" + connectionType + "&carrier="
									+ carrier + "&ttloginid=" + accountId + "&apptypeid=gsbrowser&appver=" + BaseApplication.APPVER);
						} else {
							url += ("&idx=" + idx + "&fr=" + newType + "&recommendtype=" + recommendType + "&ime=" + ime + "&ver="
									+ ver + "&time=" + System.currentTimeMillis() + "&appqid=" + appQid + "&pkgname=" + packageName
									+ "&wma=" + wma + "&aid=" + androidId + "&aaid=" + aaid + "&device="
									+ URLEncoder.encode(deviceId) + "&density=" + density + "&conn=" + connectionType + "&carrier="
									+ carrier + "&ttloginid=" + accountId + "&apptypeid=gsbrowser&appver=" + BaseApplication.APPVER);
						}
					}

				}
			}
		}
		if (!TextUtils.isEmpty(url)) {
			lastUrl = url;
		}
	}

	// Must run before the URL is built, since every field set here goes into the query string.
	private void initDeviceInfo() {
		packageName = this.getPackageName();
		connectionType = DeviceUtils.getNetworkTypeCode(AppContextHolder.getContext());
		deviceId = DeviceUtils.getDeviceModel();
		androidId = DeviceUtils.getAndroidId(AppContextHolder.getContext());
		wma = DeviceUtils.getMacAddress2(AppContextHolder.getContext());
		density = BaseApplication.mPixelDensityF;
		carrier = DeviceUtils.getSimOperatorCode(NewsDetailActivity.this);
	}

	public boolean isVedioNews() {
		// A missing TopNewsInfo counts as non-video, so such screens take the WebView path.
		return topNewsInfo != null ? topNewsInfo.isVedioNews() : false;
	}

	// 链接WebView
	@SuppressLint("NewApi")
	private void initWebView() {
		// 如果是video类型，那么就不显示webview
		if (!isVedioNews()) {

			// The overlay is created and shown on the first call only; refreshNews shows it again
			// itself on later calls.
			if (loadingHelper == null) {
				loadingHelper = new LoadingOverlay(this, rootView);
				loadingHelper.showLoading();
			}

			// The first call creates the WebView, registers it for the long-press context menu and
			// appends it to contentLayout after the views already there. Failures while setting
			// the clients are ignored.
			if (webView == null) {
				webView = new WebView(this);
				registerForContextMenu(webView);
				LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(webView, webViewLayoutParams);
				configureWebSettings(webView);
				try {

					webView.setWebChromeClient(new NewsChromeClient());
					webView.setWebViewClient(new NewsWebViewClient());
					webView.setDownloadListener(new DownloadStartListener());
				} catch (Exception e) {
				}

				// if need clear cache
				if (BaseApplication.needClearCache) {
					BaseApplication.needClearCache = false;
					try {
						CookieSyncManager.createInstance(this);
						CookieSyncManager.getInstance().sync();
						CookieManager.getInstance().removeSessionCookie();
						webView.clearCache(true);
						webView.clearHistory();
					} catch (Exception e) {
					}
				}
			}

			// Each load starts out assumed to succeed until an error or an error-page title says
			// otherwise.
			pageLoadSuccess = true;
			pageLoaded = false;
			loadUrl = url;
			AQuery aquery = new AQuery(this);

			String hash = "";
			
			// 以去掉参数的链接生成本地缓存文件名，已缓存则直接加载
			String aUrl = loadUrl.indexOf("?") < 0 ? loadUrl : loadUrl.substring(0, loadUrl.indexOf("?")); 
			hash = HashUtil.hash(aUrl.getBytes());

			File cacheFile = new File(AppConstants.h5CacheDir + "/" + hash);
			if(cacheFile.exists()) {
				// Cached HTML is cut down, given the theme and font scripts, and loaded with a
				// null base URL, which WebView treats as about:blank.
				String html = removeExtraDivr(getXmlString(cacheFile));
				webView.loadDataWithBaseURL(null, html + getJS(), "text/html", "utf-8", null);
			} else {
				// Otherwise AQuery downloads the page into the same file, so the next visit reads
				// it from disk; the callback handles showing it.
				aquery.download(loadUrl, cacheFile, new NewsDetailAjaxCallback(this));
			}
		}
	}
	
	// Reads the whole file into an array sized by its length and decodes it with the platform
	// default charset. If opening fails, the array stays null and new String throws
	// NullPointerException.
	public String getXmlString(File file) {
		byte[] date = null;
		try {
			InputStream is2 = new FileInputStream(file);
			int size = (int) file.length();
			date = new byte[size];
			is2.read(date, 0, size);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(date);
	}
	
	// Cuts the HTML at the first news_check div or, failing that, at the first script tag with the
	// fixed id, then closes it with </body></html>; otherwise the HTML is returned unchanged.
	// Example: "<html><body>A<div id=\"news_check\">B" becomes "<html><body>A</body></html>".
	public static String removeExtraDivr(String html) {
		int firstIndex = html.indexOf("<div id=\"news_check\">");
		if (firstIndex >= 0) {
			html = html.substring(0, firstIndex) + "</body></html>";
		} else {
			int secondIndex = html.indexOf("<script id=\"changyan_mobile_js\"");
			if (secondIndex >= 0) {
				html = html.substring(0, secondIndex) + "</body></html>";
			}
		}
		return html;
	}

	// WebView的设置
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(WebView myWebView) {
		// Stored in the field because applyTextSize reads webSettings, so this assignment must
		// come first.
		webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// When online, normal cache rules apply; when offline, cached copies are used even if they
		// are stale.
		if (DeviceUtils.isNetworkConnected(this)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 83886080 bytes is 80 × 1024 × 1024, an 80 MB app cache.
		webSettings.setAppCacheMaxSize(83886080L);
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setAppCacheEnabled(true);

		String databasePath = myWebView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);

		// The saved size defaults to the current in-memory value and is written back, so later
		// screens start from the same size.
		int webTextSize = PrefUtil.getInt(AppContextHolder.getContext(), "text_size", AppContextHolder.currentTextSize);
		AppContextHolder.currentTextSize = webTextSize;
		applyTextSize(webTextSize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share request is answered by sharing whatever its result code is.
		if (requestCode == shareRequestCode) {
			ShareHelper shareHelper = new ShareHelper(this);
			shareHelper.share(topNewsInfo);
		} else if (requestCode == fileChooserRequestCode) {
			if (mUploadMessage == null && filePathCallback == null) {
				return;
			}
			// Lollipop-style requests use the Uri[] callback and older ones the single-Uri
			// callback. Either is answered, with null when cancelled, and then cleared so the next
			// chooser request can start fresh.
			if (filePathCallback != null) {
				handleFileChooserResult(requestCode, resultCode, data);
			} else if (mUploadMessage != null) {
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else if (requestCode == loginRequestCode) {
			AccountManager accountManager = AccountManager.getInstance(AppContextHolder.getContext());
			// Follows up goComment: once login has succeeded, the comment dialog opens right away.
			if (accountManager.isLoggedIn()) {
				if (commentManager != null) {
					commentManager.showCommentDialog();// 直接显示评论框
				}
			}
		} else if (requestCode == 666){
			// Resets the root view to full height for request 666.
			ViewGroup.LayoutParams lp = rootView.getLayoutParams();  
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(lp);
            rootView.requestLayout();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Gives null unless the result is RESULT_OK with data. ClipData yields a multi-select array,
	// but a non-null data string then replaces it with a single URI.
	private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
		Uri[] results = null;
		// Check that the response is a good one
		if (resultCode == RESULT_OK) {
			if (data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[] { Uri.parse(dataString) };
			}
		}
		filePathCallback.onReceiveValue(results);
		filePathCallback = null;
	}

	// Maps the stored size to a zoom level: small 92%, normal 98%, large 104%, and anything else
	// 110%. Before API 14 the coarse TextSize enum is used.
	@SuppressLint("NewApi")
	private void applyTextSize(int size) {
		if (size == AppContextHolder.textSizeSmall) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					webSettings.setTextZoom(92);
				}
			} else {
				webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			}
		} else if (size == AppContextHolder.textSizeNormal) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				webSettings.setTextZoom(98);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			}
		} else if (size == AppContextHolder.textSizeLarge) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				webSettings.setTextZoom(104);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			}
		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				webSettings.setTextZoom(110);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			}
		}
	}

	public TextView getCommentCountView() {
		return commentCountView;
	}

	private void bindViews() {
		rootView = (RelativeLayout) findViewById(R.id.root_view1);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		titleBar = findViewById(R.id.title_bar);
		commentCountView = (TextView) findViewById(R.id.tv_comment_count);
		titleLine = (View) findViewById(R.id.line);
		shareLayout = (RelativeLayout) findViewById(R.id.ll_ib_titlebar_share);
		backButton = (ImageView) findViewById(R.id.back);
		shareButton = (ImageView) findViewById(R.id.ib_titlebar_share);
		commentWriteIcon = (ImageView) findViewById(R.id.iv_comment);
		commentView = (TextView) findViewById(R.id.tv_comment);
		refreshLayout = (RelativeLayout) findViewById(R.id.rl_refresh);
		favoriteButton = (ImageView) findViewById(R.id.iv_titlebar_favorite);
		// Each listener gets this activity and calls back into its package-private methods.
		commentCountView.setOnClickListener(new NewsDetailLoadClickListener(this));
		refreshLayout.setOnClickListener(new NewsDetailReloadClickListener(this));
		commentWriteIcon.setOnClickListener(new NewsDetailErrorClickListener(this));
		commentView.setOnClickListener(new NewsDetailCommentClickListener(this));
		backButton.setOnClickListener(new NewsDetailBackClickListener(this));
		shareLayout.setOnClickListener(new NewsDetailShareClickListener(this));
		favoriteButton.setOnClickListener(new NewsDetailFavoriteClickListener(this));

		// Only pulling up past the end of the scroll view starts a refresh.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshScrollView.setOnRefreshListener(new NewsDetailRefreshListener(this));
	}

	// Only swaps the fields: type comes from the item and idx from the list position; the views
	// change once initVedioView or refreshComment runs.
	public void setTopNewsInfo(TopNewsInfo topNewsInfo, int position) {
		this.type = topNewsInfo.getType();
		this.idx = "" + position;
		this.topNewsInfo = topNewsInfo;
	}

	// Rebinds the current item if the panel exists, otherwise tries to create it.
	public void refreshComment() {
		if (commentManager != null) {
			commentManager.bindNews(topNewsInfo, idx, type);
		} else {
			initCommentManager();
		}
	}

	// The largest scroll is the content height minus the viewport height: 3000 and 1200 give 1800.
	// At exactly 1800 it jumps to the top; otherwise it jumps to 1800.
	final void toggleScrollPosition() {
		if (refreshScrollView.getRefreshableView().getScrollY() == contentLayout.getMeasuredHeight() - refreshScrollView.getRefreshableView().getHeight()) {
			refreshScrollView.getRefreshableView().scrollTo(0, 0);
		} else {
			refreshScrollView.getRefreshableView().scrollTo(0, contentLayout.getMeasuredHeight() - refreshScrollView.getRefreshableView().getHeight());
		}
	}

	public void goComment() {
		// A logged-out user is sent to login with loginRequestCode, and onActivityResult opens the
		// dialog after a successful login.
		AccountManager accountManager = AccountManager.getInstance(AppContextHolder.getContext());
		if (!accountManager.isLoggedIn()) {
			// 没有登录，先执行登录操作
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, loginRequestCode);
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			AppContextHolder.showToast(this, getString(R.string.please_login_first));
		} else {
			// 已经登录
			if (commentManager != null) {
				commentManager.showCommentDialog();// 直接显示评论框
			}
		}
	}

	public void onCompleteRefresh() {
		if (refreshScrollView != null) {
			refreshScrollView.onRefreshComplete();
		}
	}

	// The full-screen container for web video is created on first use and added last to rootView,
	// so it draws above the earlier children.
	public FrameLayout getWebViewVedioView() {
		ensureVideoContainer();
		return webViewVideoContainer;
	}

	private void ensureVideoContainer() {
		if (webViewVideoContainer == null) {
			webViewVideoContainer = new FrameLayout(this);
			addToContainer(webViewVideoContainer);
		}
	}

	private void addToContainer(View view) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		rootView.addView(view);
	}

    private void addViewWithParams(View view, RelativeLayout.LayoutParams lp) {
    	view.setLayoutParams(lp);
    	rootView.addView(view);
    }

	private void updateViewState() {
		// Non-external pages show share and favorite. With no network the screen is marked failed
		// and shows the retry prompt.
		if (!AppConstants.TYPE_EXTERNAL.equals(type)) {
			shareLayout.setVisibility(View.VISIBLE);
			favoriteButton.setVisibility(View.VISIBLE);
			refreshFavoriteIcon();
		}
		if (!AppInstallChecker.isNetworkAvailable(this)) {
			pageLoadSuccess = false;
			onLoadFinished();
		}
	}

	// Throws NullPointerException if topNewsInfo is null; the favorite callers skip external-type
	// pages.
	private String getTopic() {
		return topNewsInfo.getTopic();
	}

	// The favorite state is looked up by topic and currentUrl, the URL without its added
	// parameters.
	private void updateFavoriteIcon() {
		favoriteButton.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.VISIBLE);
		final String topic = getTopic();
		String url = currentUrl;
		FavoriteDao fd = new FavoriteDao(this.getApplicationContext());
		boolean isFavorite = fd.isFavorite(topic, url);
		if (isFavorite) {
			// 如果处于收藏状态，显示相应图标
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.video_saved_night));
		} else {
			if (BaseApplication.isThemeMode) {
				favoriteButton.setImageResource(R.drawable.introduce_theme);
			} else {
				// 如果没有处于收藏状态，显示未收藏状态图标
				favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.introduce));
			}
		}
	}

	private void refreshFavoriteIcon() {
		updateFavoriteIcon();
	}

	// When the DAO is pending, it is handed the news object and the flag is cleared. The pending
	// news then gets the current topic and URL, and the favorite is toggled: adding reports click
	// "3", removing reports "4". The icon is refreshed at the end.
	final void toggleFavorite() {
		FavoriteDao fd = new FavoriteDao(this.getApplicationContext());
		String url = currentUrl;
		TopNewsInfo newsInfo = getCurrentNewsInfo(url);
		if (fd.isPending()) {
			fd.setPendingNews(newsInfo);
			fd.setPending(false);
		}
		String topic = getTopic();
		boolean isFavorite = fd.isFavorite(topic, url);
		final TopNewsInfo topNewsInfo = fd.getPendingNews();
		if (topNewsInfo != null) {
			topNewsInfo.setTopic(getTopic());
			topNewsInfo.setUrl(url);
		}
		if (!isFavorite) {
			ClickReporter.report("3", null); // 点击收藏
			if (fd.addFavorite(topic)) {
				CustomToast.showToast(this, getString(R.string.favor_success), Toast.LENGTH_SHORT, true);
			} else {
				CustomToast.showToast(this, getString(R.string.favor_failed), Toast.LENGTH_SHORT, true);
			}
		} else {
			ClickReporter.report("4", null); // 取消收藏
			fd.removeFavorite(topic, url);
			CustomToast.showToast(this, getString(R.string.cancel_success), Toast.LENGTH_SHORT, true);
		}
		updateFavoriteIcon();
	}

	// When online, it reruns initWebView, which reuses the existing WebView and loads from the
	// cache file or downloads again; when offline, it shows the failure state.
	public void refreshNews() {
		if (DeviceUtils.isNetworkConnected(this)) {
			if (loadingHelper != null) {
				loadingHelper.showLoading();
			}
			initWebView();
			pageLoadSuccess = true;
		} else {
			pageLoadSuccess = false;
			onLoadFinished();
		}
	}

	@Override
	public void onBackPressed() {
		// Video screens have no WebView and use the default back behaviour.
		if(webView == null) {
			super.onBackPressed();
		} else {
			index = 0;
			// Non-external pages first step back through the WebView history.
			if (webView != null && webView.canGoBack() && !AppConstants.TYPE_EXTERNAL.equals(type)) {
				webView.goBack();
			} else {
				// The count is read before the decrement below. For "messageservice" pages opened
				// while the app is not running, the stored count drops by one but not below 0, and
				// a count of 1 or less closes the screen: 2 stores 1, and 1 stores 0 and finishes.
				int count = PrefUtil.getInt(AppContextHolder.getContext(), "is_first_open_notify", 0); 
				if (!BaseApplication.isAppRunning && "messageservice".equals(type)) {
					int temp = PrefUtil.getInt(AppContextHolder.getContext(), "is_first_open_notify", 0) - 1;
					if (temp <= 0) {
						PrefUtil.putInt(AppContextHolder.getContext(), "is_first_open_notify", 0);
					} else {
						PrefUtil.putInt(AppContextHolder.getContext(), "is_first_open_notify", temp);
					}
				}
				if (!BaseApplication.isAppRunning && "messageservice".equals(type)) {
					if (count <= 1) {
						this.finish();
					}
				}
				this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				super.onBackPressed();
			}
		}
	}

	// Swiping to close is turned off while a non-external page has WebView history, so a swipe
	// does not skip the back steps.
	private void updateSlidingAllow() {
		if (webView != null && webView.canGoBack()) {
			if (!AppConstants.TYPE_EXTERNAL.equals(type)) {
				mSildingFinishLayout.setAllowSlide(false);
			} else {
				mSildingFinishLayout.setAllowSlide(true);
			}
		} else {
			mSildingFinishLayout.setAllowSlide(true);
		}
	}

	// Always hides the spinner. On success it hides the text overlay and sets pageLoaded; on
	// failure it shows a retry prompt.
	public void onLoadFinished() {
		updateSlidingAllow();
		if (loadingHelper != null) {
			loadingHelper.hideLoading();
		}
		if (pageLoadSuccess) {
			if (loadingHelper != null) {
				loadingHelper.hideTextLoading();
			}
			pageLoaded = true;
		} else {
			if (loadingHelper != null) {
				loadingHelper.showTextLoading(new NewsDetailRetryClickListener(this));
			}
		}
		if (!AppConstants.TYPE_EXTERNAL.equals(type)) {
			refreshFavoriteIcon();
		}
	}

	private TopNewsInfo getCurrentNewsInfo(String currentUrl) {
		// The URL argument is not used; the current item is returned.
		return topNewsInfo;
	}

	@Override
	protected void onDestroy() {

		// The WebView is stopped and destroyed before it is set to null; exceptions here are
		// ignored.
		try {
			if (webView != null) {
				webView.setVisibility(View.INVISIBLE);
				webView.stopLoading();
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
			if (loadingHelper != null) {
				loadingHelper.hideLoading();
			}
		} catch (Exception e) {
		}

		if (wallpaperBitmap != null) {
			// The background is detached before recycling, so the view no longer holds the
			// recycled bitmap.
			rootView.setBackgroundDrawable(null);
			if (!wallpaperBitmap.isRecycled()) {
				wallpaperBitmap.recycle();
			}
			wallpaperBitmap = null;
		}
		
		// Screens opened from a notification start MainActivity in a new task as they close.
		if (notify != null) {
			if (notify.equals("notify")) {
				startMainActivity();
			}
		}
		super.onDestroy();
	}

	private void startMainActivity() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(NewsDetailActivity.this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView's back/forward list into the state bundle.
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (webView != null) {
			webView.saveState(savedInstanceState);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// One helper is created on first use and shared by menu creation and item selection.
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

	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		}
	}

	private class NewsWebViewClient extends WebViewClient {

		/**
		 * The activity's webView is null after onDestroy, so callbacks that arrive late do
		 * nothing.
		 */
		@Override
		public void onPageStarted(WebView webview, String url, Bitmap bitmap)
        {
            if(webView != null)
            {
                if(webview != null)
                    webview.getSettings().setJavaScriptEnabled(true);
                if(webView != null)
                    webView.setVisibility(View.VISIBLE);
                super.onPageStarted(webview, url, bitmap);
            }
        }
		
		 @Override
		 public void onLoadResource(WebView webview, String url) {
		 // 百度推广链接在新页面中打开
		 if (webView != null && url.startsWith("http://cpro.baidu.com/") && (index == 0)) {
	         webview.stopLoading();
		     Intent intent = new Intent(AppContextHolder.getContext(), NewsDetailActivity.class);
		     Bundle bundle = new Bundle();
		     bundle.putString("url", url);
		     bundle.putString("type", AppConstants.TYPE_EXTERNAL);
		     intent.putExtra("topnewsinfo", bundle);
		     NewsDetailActivity.this.startActivity(intent);
		     index++;
	     }
		 super.onLoadResource(webview, url);
	    }

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Pages with certificate errors are not loaded.
			handler.cancel();
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from navigating on link clicks or redirects, so the
            // loaded article stays in place.
            return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (webView != null) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				NewsDetailActivity.this.pageLoadSuccess = true;
				String title = view.getTitle();
				if (!TextUtils.isEmpty(title)) {
					if (loadingHelper != null) {
						loadingHelper.hideLoading();
					}
					if (getString(R.string.no_internet).equals(title) || ("Webpage not available".equalsIgnoreCase(title))) {
						NewsDetailActivity.this.pageLoadSuccess = false;
					}
					onLoadFinished();
					// 首先加载新闻，等新闻加载完毕后，然后在加载相关新闻和评论数
					loadRelatedNews();
					initCommentManager();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error shows the retry prompt through onLoadFinished.
			pageLoadSuccess = false;
			onLoadFinished();
		}
	}

	private class NewsChromeClient extends WebChromeClient {
		private Bitmap defaultVideoPoster;
		private View videoLoadingView;
		View customView;
		CustomViewCallback customViewCallback;
		private FrameLayout customViewContainer;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The spinner is hidden once progress reaches 30%.
			if (newProgress >= 30) {// loading30%隐藏loading条
				if (loadingHelper != null) {
					loadingHelper.hideLoading();
				}
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			return super.onCreateWindow(view, dialog, userGesture, resultMsg);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The title arrives during the load, so the favorite icon is updated before the page
			// finishes.
			if (!AppConstants.TYPE_EXTERNAL.equals(type)) {
				updateFavoriteIcon();
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if(webView != null) {
				webView.setVisibility(View.INVISIBLE);
			}
			if (customView != null) {
				callback.onCustomViewHidden();
			} else {
				@SuppressWarnings("deprecation")
				int orientation = getWindowManager().getDefaultDisplay().getWidth();
				@SuppressWarnings("deprecation")
				int vertical = getWindowManager().getDefaultDisplay().getHeight();
				customViewContainer = getWebViewVedioView();
				customViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(orientation, vertical));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(orientation, vertical);
				customViewContainer.addView(view, lp);
				customView = view;
				customViewCallback = callback;
				customViewContainer.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			if (customView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				customView.setVisibility(View.INVISIBLE);
				customViewContainer.removeView(customView);
				customView = null;
				customViewContainer.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();
				if(webView != null) {
					webView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// The poster is decoded once and reused.
			if (defaultVideoPoster == null) {
				defaultVideoPoster = BitmapFactory.decodeResource(NewsDetailActivity.this.getResources(), R.drawable.videoicon);
			}
			return defaultVideoPoster;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMessage) {
			mUploadMessage = uploadMessage;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			NewsDetailActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
		}

		public void openFileChooser(ValueCallback uploadMessage, String acceptType) {
			mUploadMessage = uploadMessage;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			NewsDetailActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), fileChooserRequestCode);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			NewsDetailActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
		}

		@SuppressLint("NewApi")
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			NewsDetailActivity.this.filePathCallback = filePathCallback;
			Intent intent = null;
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			NewsDetailActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);
			return true;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// The progress view is inflated once and reused.
			if (videoLoadingView == null) {
				LayoutInflater inflater = LayoutInflater.from(NewsDetailActivity.this);
				videoLoadingView = inflater.inflate(R.layout.layout_progress, null);
			}
			return videoLoadingView;
		}
	}

}
