/*
 * Settings screen that ties toggle rows, a font size picker, cache clearing and logout to separate
 * listener classes. onCreate sets the layout and initialises AppContextHolder. It then looks up
 * views and paints the toggle icons from preferences, loads the font size names and applies the
 * stored size, and binds the listeners last; each step needs the ones before it. Toggle states and
 * the chosen text size are read and written through PrefUtil, and the text size is also copied
 * into AppContextHolder.textSize. Several helpers handle cache clearing: they delete WebView
 * databases and directories, the AQuery and Glide caches, and database files.
 */
package com.oa.eastfirst;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.settings.FontSizeManager;
import com.oa.eastfirst.ui.widget.FontSizePopupWindow;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ToastUtil;

import java.io.File;

public class SettingActivity extends BaseXINActivity {
	/**
	 * 退出登录按钮
	 */
	private Button exitLoginButton;

	private RelativeLayout titleBar;
	/**
	 * 通知开关图片
	 */
	ImageView notifyToggleIcon;
	/**
	 * 通知开关布局
	 */
	private RelativeLayout notifyToggleLayout;
	/**
	 * 广告过滤开关布局
	 */
	private RelativeLayout adToggleLayout;
	/**
	 * 广告过滤开关图片
	 */
	ImageView adToggleIcon;
	/**
	 * 全屏切换开关布局
	 */
	private RelativeLayout fullscreenToggleLayout;
	/**
	 * 全屏切换图标
	 */
	private ImageView fullscreenToggleIcon;
	/**
	 * 字体设置按钮
	 */
	private RelativeLayout fontSizeLayout;

	/**
	 * 当前字体描述
	 */
	private TextView fontSizeText;
	/**
	 * 清除缓存按钮
	 */
	private RelativeLayout clearBufferLayout;
	/**
	 * "字体设置"文本
	 */
	private TextView fontSettingText;
	/**
	 * "清除缓存"文本
	 */
	private TextView clearBufferText;
	/**
	 * 整个设置界面ll
	 */
	private LinearLayout settingLayout;
	/**
	 * 字体大小切换的箭头
	 */
	private ImageView fontSizeArrow;

	/**
	 * initData resets this to 1; the size shown on screen comes from FontSizeManager, not from
	 * this field.
	 */
	private int fontSizeIndex = 1;

	/**
	 * Display names from R.array.font_size_item_name, indexed by the stored font size;
	 * applyFontSize checks indexes against this array's length.
	 */
	private String[] fontSizeNames;

	private int mode = 1;

	private boolean flag = false;

	/**
	 * Replaced with a new FontSizePopupWindow on every showSizePopup call.
	 */
	private FontSizePopupWindow sizePopup;

	private FontSizeManager fontSizeHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first, because initView looks up every view by id.
		setContentView(R.layout.activity_setting);
		// initView already reads toggle preferences through AppContextHolder.getContext(), so the
		// holder is initialised before it.
		AppContextHolder.init(this);
		initView();
		// initData needs the views from initView, since applyFontSize writes fontSizeText and
		// refreshNotifyToggle sets notifyToggleIcon.
		initData();
		// Listeners are bound last, once every view field is set.
		bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		notifyToggleLayout = (RelativeLayout) this.findViewById(R.id.rl_notify_toggle);
		notifyToggleIcon = (ImageView) this.findViewById(R.id.iv_notify_toggle);
		adToggleLayout = (RelativeLayout) this.findViewById(R.id.rl_ad_toggle);
		adToggleIcon = (ImageView) this.findViewById(R.id.iv_ad_toggle);
		fullscreenToggleLayout = (RelativeLayout) this.findViewById(R.id.rl_fullscreen_toggle);
		fullscreenToggleIcon = (ImageView) this.findViewById(R.id.iv_fullscreen_toggle);
		// The fullscreen row is hidden here, though its icon is still refreshed and bindListeners
		// still gives it a click listener.
		fullscreenToggleLayout.setVisibility(View.GONE);

		fontSizeLayout = (RelativeLayout) this.findViewById(R.id.rl_font_size);
		fontSizeText = (TextView) this.findViewById(R.id.tv_font_size);
		clearBufferLayout = (RelativeLayout) this.findViewById(R.id.rl_clear_buffer);

		fontSettingText = (TextView) this.findViewById(R.id.tv_font_setting);

		clearBufferText = (TextView) this.findViewById(R.id.tv_clear_buffer);
		settingLayout = (LinearLayout) this.findViewById(R.id.ll_setting);
		fontSizeArrow = (ImageView) this.findViewById(R.id.iv_font_size_go);

		exitLoginButton = (Button) this.findViewById(R.id.btn_exit_login);
		// -1 is MATCH_PARENT, so the settings list fills its parent in both directions.
		settingLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		// The exit button, ad and fullscreen icons are painted here; the notify icon is painted
		// later in initData.
		refreshExitButton();

		refreshAdToggle();
		refreshFullscreenToggle();
	}

	/**
	 * 刷新登出按钮
	 */
	private void refreshExitButton() {
		// Uses the application context to ask the account manager whether a user is logged in; the
		// button is shown only then.
		boolean isOnline = AccountManager.getInstance(getApplicationContext()).isOnLine();
		exitLoginButton.setVisibility(isOnline ? View.VISIBLE : View.GONE);
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		fontSizeIndex = 1;
		// Loaded before applyFontSize, which reads this array's length.
		fontSizeNames = getResources().getStringArray(R.array.font_size_item_name);
		fontSizeHelper = new FontSizeManager(this);
		applyFontSize();
		initExtra();
		refreshNotifyToggle();
	}

	private void refreshNotifyToggle() {
		// Notifications default to on when the key has never been written, and ad_toggle below
		// does the same, while fullscreen_toggle defaults to off.
		boolean flag = PrefUtil.getBoolean(AppContextHolder.getContext(), "notify_toggle", true);
		if (flag)
			notifyToggleIcon.setImageResource(R.drawable.ic_on);
		else
			notifyToggleIcon.setImageResource(R.drawable.ic_off);
	}

	private void refreshAdToggle() {
		boolean flag = PrefUtil.getBoolean(AppContextHolder.getContext(), "ad_toggle", true);
		if (flag)
			adToggleIcon.setImageResource(R.drawable.ic_on);
		else
			adToggleIcon.setImageResource(R.drawable.ic_off);
	}

	final void refreshFullscreenToggle() {
		boolean flag = PrefUtil.getBoolean(AppContextHolder.getContext(), "fullscreen_toggle", false);
		if (flag)
			fullscreenToggleIcon.setImageResource(R.drawable.ic_on);
		else
			fullscreenToggleIcon.setImageResource(R.drawable.ic_off);
	}

	private void showSizePopup() {
		// The decor view serves as the popup's root, and the popup is then sized to the full
		// screen width and height.
		View root = getWindow().getDecorView();
		int width = AppInstallChecker.getScreenWidth(SettingActivity.this);
		int height = AppInstallChecker.getScreenHeight(SettingActivity.this);
		sizePopup = new FontSizePopupWindow(this, root, -2147483648, -2147483648);
		sizePopup.setSize(width, height);
		sizePopup.loadMore();
		sizePopup.setOnDismissListener(new SettingPopupDismissListener(this));
	}

	final void applyFontSize() {
		// Reads the stored index from a new FontSizeManager rather than from fontSizeHelper.
		int i = new FontSizeManager(this).getFontSize();
		// An out-of-range index changes nothing: the label keeps its layout text and no report or
		// preference is written.
		if (i < fontSizeNames.length && i >= 0) {
			// Example: index 2 reports event 10 with big, shows fontSizeNames[2] and stores
			// textSizeBig under text_size and in AppContextHolder.textSize.
			ClickReporter.report("10", fontSizeName(i));
			fontSizeText.setText(fontSizeNames[i]);
			PrefUtil.putInt2(AppContextHolder.getContext(), "text_size", fontSizeValue(i));
			AppContextHolder.textSize = fontSizeValue(i);
		}
	}

	/**
	 * Maps indexes 0 to 3 to small, mid, big and biggest; any other index gives null.
	 */
	private String fontSizeName(int index) {
		String name = null;
		switch (index) {
		case 0:
			name = "small";
			break;
		case 1:
			name = "mid";
			break;
		case 2:
			name = "big";
			break;
		case 3:
			name = "biggest";
			break;
		}
		return name;
	}

	private int fontSizeValue(int index) {
		// Starts at textSizeMid, so an index outside 0 to 3, such as 5, still yields the mid size.
		int value = AppContextHolder.textSizeMid;
		switch (index) {
		case 0:
			value = AppContextHolder.textSizeSmall;
			break;
		case 1:
			value = AppContextHolder.textSizeMid;
			break;
		case 2:
			value = AppContextHolder.textSizeBig;
			break;
		case 3:
			value = AppContextHolder.textSizeBiggest;
			break;
		}
		return value;
	}

	Handler handler = new Handler();

	private void initExtra() {

	}

	private void bindListeners() {
		notifyToggleLayout.setOnClickListener(new SettingNotifyToggleListener(this));
		adToggleLayout.setOnClickListener(new SettingAdToggleListener(this));
		fullscreenToggleLayout.setOnClickListener(new SettingFullscreenToggleListener(this));
		fontSizeLayout.setOnClickListener(new SettingFontSizeListener(this));
		clearBufferLayout.setOnClickListener(new SettingClearCacheListener(this));
		exitLoginButton.setOnClickListener(new SettingItemClickListener(this));
	}

	final void logout() {
		AccountManager.getInstance(this).logout(this);
		refreshExitButton();
		// The toast and finish happen only when the account manager confirms the user is now
		// offline; otherwise the screen stays open with the button recomputed.
		if (!AccountManager.getInstance(getApplicationContext()).isOnLine()) {
			ToastUtil.show(SettingActivity.this, R.string.exit_success);
			finish();
		}
	}

	/**
	 * 递归删除目录下文件，保留文件名含 "refresh" 的文件
	 */
	static void clearDirectory(Context context, File file) {
		File[] files;
		int i;
		int j;
		// A null, missing or plain-file argument is ignored.
		if (file == null || !file.exists())
			return;
		if (!file.isDirectory())
			return;
		files = file.listFiles();
		i = files.length;
		j = 0;
		for (; j < i; j++) {
			File file2 = files[j];
			// Subdirectories are emptied recursively, but the directories themselves are never
			// removed.
			if (file2.isDirectory()) {
				clearDirectory(context, file2);
			} else {
				String name = file2.getName();
				// Files whose name contains refresh anywhere are kept; for example refresh_tip.png
				// stays while tip.png is deleted.
				if (!name.contains("refresh")) {
					file2.delete();
				}
			}
		}

	}

	protected void clearAppCache() {
		CacheUtil.clearCache(AppContextHolder.getContext());
	}

	final void clearDatabases() {
		// Builds /data/data/<package>/databases from the package name and hands that path to
		// CacheUtil.deleteFiles.
		File file = new File((new StringBuilder("/data/data/")).append(getPackageName()).append("/databases").toString());
		CacheUtil.deleteFiles(file);
	}

	final void refreshSettings() {
		// Rebuilds the font size popup, then re-applies the stored size so the label and the
		// text_size preference match the current choice.
		showSizePopup();
		applyFontSize();
	}

	final void clearAllCaches() {
		// Clears the WebView databases and directories first, then the AQuery file cache
		// asynchronously, then Glide's in-memory cache, which Glide expects to be cleared on the
		// main thread.
		clearWebViewCache();
		AQUtility.cleanCacheAsync(AppContextHolder.getContext());
		com.bumptech.glide.Glide.get(this).clearMemory();
	}

	public void clearWebViewCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
			// Set only when both deleteDatabase calls return without throwing; a thrown exception
			// is printed and the directory cleanup below still runs.
			BaseApplication.needClearCache = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// getDir returns the app_cache directory in app storage and creates it if absent; it is
		// deleted along with <cacheDir>/webviewCache.
		String file_path = this.getDir("cache", 0).getPath();
		File file = new File(file_path);
		File f = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		if (f.exists()) {
			deleteFile(f);
		}

		if (file.exists()) {
			deleteFile(file);
		}
	}

	/**
	 * Overloads Context.deleteFile(String) with a File version. It deletes a plain file directly,
	 * and a directory depth-first with all its contents. A missing path is ignored.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			// Runs for files and directories alike; for a directory it can succeed only after the
			// recursion has emptied it.
			file.delete();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super, so the closing screen slides out to the right, the reverse of the
		// slide used when screens open.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
