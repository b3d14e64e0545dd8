/*
 * Builds the browser's bottom toolbar from a layout and drives its buttons, a lazily inflated
 * pop-up menu grid, and the bookmark/save pop-up. Menu rows are maps of drawable and string
 * resource ids that loadMenuItems rebuilds in place, MenuAdapter renders, and onItemClick
 * dispatches on by comparing each row's displayed title string. Appearance follows the static
 * BaseApplication flags isThemeMode and isNightMode, and several branches cast the context to
 * MainActivity, so the bar assumes it is hosted there. The class also observes HomeIconSource so
 * that a finished save can show a toast, and it answers BottomSavePopup callbacks for bookmark,
 * home-page, shortcut and edit actions.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.miraria.mobiletool.Setting;
import com.oa.eastfirst.FavoritesActivity;
import com.oa.eastfirst.FeedbackActivity;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.SettingActivity;
import com.oa.eastfirst.activity.AppCenterActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.SaveUrlBO;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.store.HomeIconSource;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ClickReporter;
import com.oa.eastfirst.util.FileUtil;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.util.ToastUtil;
import com.cyralin.framework.util.DeviceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BrowserBottomBar implements AdapterView.OnItemClickListener,
		BottomSavePopup.BottomBarListener, Observer {

	Context context;
	private View bottomBarView;
	private View popupView;
	private LinearLayout bottomBarLayout;
	private RelativeLayout popupLayout;

	/**
	 * Shared with MenuAdapter by reference, so loadMenuItems clears and refills this same list
	 * instead of replacing it; each entry holds Integer resource ids under "img" and "title".
	 */
	public List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();
	ImageView homeButton;
	ImageView backButton;
	ImageView windowButton;
	ImageView goButton;
	ImageView mainButton;
	private ImageView headImage;
	private TextView loginText;
	private ImageView headBackground;
	private View divider1, divider;
	/**
	 * Snapshot of the "fullscreen_toggle" preference, re-read on each loadMenuItems call; getView
	 * uses it to choose the fullscreen row's icon and label.
	 */
	boolean fullscreen;
	public MenuAdapter menuAdapter;
	private HomeIconSource neturlManager;
	GridView popGridView;
	BottomSavePopup favoritePopup;
	/**
	 * Set only by updateHomeState from the home fragment's isInWebPage(); it gates the add-site
	 * and fullscreen rows.
	 */
	private boolean isHomePage;

	/**
	 * Receives objects through addListener; each one must implement all five button callbacks.
	 */
	ArrayList<ButtonListener> listeners = new ArrayList<ButtonListener>();

	public interface ButtonListener {
		public void clickFristButton();

		public void clickSecondButton();

		public void clickThirdButton();

		public void clickFourthButton();

		public void clickFifthButton();
	}

	public void addListener(ButtonListener listener) {
		listeners.add(listener);
	}

	/**
	 * Starts true, matching a bar that is shown when first built; setBottomVisible animates only
	 * when the requested value differs from this.
	 */
	private boolean bottomBarShown = true;

	/**
	 * Bounces the home button half its height and back while fading it 1 to 0 to 1 over 400 ms;
	 * the drawable chosen here goes to the update listener on the fade. Repeat calls with the same
	 * value return at once.
	 */
	public void setBottomVisible(boolean show) {
		if (bottomBarShown != show) {
			bottomBarShown = show;
			int height = homeButton.getHeight();
			// int division happens before the float assignment, so a 97 px button gives -97/2 =
			// -48 (up) when showing and 48 (down) when hiding.
			float d = -1;
			if (bottomBarShown) {
				d = -height / 2;
			} else {
				d = height / 2;
			}
			int id = R.drawable.home_quick;
			if (BaseApplication.isThemeMode) {
				id = R.drawable.home_quick_theme;
			} else {
				id = R.drawable.home_quick;
			}
			// Hiding the bar selects the "top" icon, showing it the "home" icon, each with a theme
			// variant; restoreButtonsWithoutAnimation applies the same choice.
			if (!show) {
				id = R.drawable.top_quick;
				if (BaseApplication.isThemeMode) {
					id = R.drawable.top_quick_theme;
				} else {
					id = R.drawable.top_quick;
				}
			}
			ObjectAnimator slideAnim = ObjectAnimator.ofFloat(homeButton,
					"TranslationY", 0, d, 0);
			ObjectAnimator iconToggleAnim = ObjectAnimator.ofFloat(
					homeButton, "Alpha", 1.0f, 0, 1.0f);
			// A fresh animator has no update listeners, so this clear makes sure exactly one image
			// listener is attached.
			iconToggleAnim.removeAllUpdateListeners();
			iconToggleAnim.addUpdateListener(new AnimationImageListener(this, id));

			slideAnim.setDuration(400L);
			iconToggleAnim.setDuration(400L);

			AnimatorSet set = new AnimatorSet();
			set.setDuration(400L);
			set.play(slideAnim).with(iconToggleAnim);
			set.start();
		}
	}

	public boolean isBottomVisible() {
		return bottomBarShown;
	}

	public HomeIconSource getNeturlManager() {
		return neturlManager;
	}

	/**
	 * Registers as observer before anything else so save notifications reach update; the view is
	 * inflated without a parent, so the caller must attach getBottomBarView() to its own layout.
	 */
	public BrowserBottomBar(Context context) {
		this.context = context;
		neturlManager = new HomeIconSource(context);
		neturlManager.addObserver(this);
		bottomBarView = LayoutInflater.from(context).inflate(
				R.layout.brower_bottom_bar, null);

		backButton = (ImageView) bottomBarView.findViewById(R.id.iv_back);
		homeButton = (ImageView) bottomBarView.findViewById(R.id.home);
		windowButton = (ImageView) bottomBarView.findViewById(R.id.window);
		goButton = (ImageView) bottomBarView.findViewById(R.id.iv_go);
		bottomBarLayout = (LinearLayout) bottomBarView
				.findViewById(R.id.brower_bottom);

		mainButton = (ImageView) bottomBarView.findViewById(R.id.main);
		// The five listener objects receive this bar (two also the context) so they can call back
		// into it.
		mainButton.setOnClickListener(new ThirdButtonClickListener(this));
		backButton.setOnClickListener(new DecorFirstClickListener(this, context));
		goButton.setOnClickListener(new SecondButtonClickListener(this));
		windowButton.setOnClickListener(new ThrottledClickListener(this));
		homeButton.setOnClickListener(new DecorSecondClickListener(this, context));
	}

	/**
	 * Runs its body only once because a ViewStub can inflate a single time and is then replaced in
	 * the hierarchy; later calls see a non-null popupView and return.
	 */
	private void initPopupView(Context context) {
		if (popupView == null) {
			final ViewStub stub = (ViewStub) bottomBarView
					.findViewById(R.id.viewstub_pop_window);
			stub.setLayoutResource(R.layout.pop_up_setting);
			popupView = stub.inflate();
			popupView.setVisibility(View.VISIBLE);

			popGridView = (GridView) popupView.findViewById(R.id.pop_gridView);
			// popupLayout and divider are found through bottomBarView because the inflated stub
			// content now lives inside that hierarchy.
			popupLayout = (RelativeLayout) bottomBarView
					.findViewById(R.id.linear);
			headImage = (ImageView) popupView.findViewById(R.id.head);
			headBackground = (ImageView) popupView.findViewById(R.id.iv_hearbg);
			divider1 = popupView.findViewById(R.id.line1);
			divider = bottomBarView.findViewById(R.id.line);
			loginText = (TextView) popupView.findViewById(R.id.tv_login);
			updateLoginInfo(context);
			headImage.setOnClickListener(new IntegralEntryClickListener(this,
					context));

			ViewHelper.setTranslationY(popupView, popupView.getHeight());
			popupView.requestLayout();
			// Runs before any adapter exists, which is why applyThemeMode null-checks menuAdapter
			// and the popup views.
			if (BaseApplication.isThemeMode) {
				applyThemeMode();
			}
		}

	}

	/**
	 * Returns early until initPopupView has set headImage. Being logged in needs both hasAccount()
	 * and isLoggedIn(); otherwise the default avatar and the "go login" text are shown.
	 */
	private void updateLoginInfo(Context context) {
		if (headImage == null) {
			return;
		}
		if (AccountManager.getInstance(context).hasAccount()
				&& AccountManager.getInstance(context).isLoggedIn()) {
			headImage.setImageBitmap(AccountManager.getInstance(
					AppContextHolder.getContext()).getAvatar(context));
			String nickname = AccountManager
					.getInstance(AppContextHolder.getContext())
					.getUserInfo(context).getNickname();
			// A null or empty nickname becomes "", so the label is blank instead of showing a
			// stale name.
			if (TextUtils.isEmpty(nickname)) {
				nickname = "";
			}
			loginText.setText(nickname);
		} else {
			headImage.setImageResource(R.drawable.headicon_default);
			loginText.setText(R.string.go_login);
		}
	}

	public View getBottomBarView() {
		return bottomBarView;
	}

	/**
	 * Forces the lazy popup inflation; it must run before showMenu or bindMenuAdapter, because
	 * popGridView is assigned only there.
	 */
	public View getPopupView() {
		initPopupView(context);
		return popupView;
	}

	public void showMenu() {
		bindMenuAdapter();
	}

	/**
	 * The first call attaches this class as the click handler and creates the adapter; later calls
	 * only refresh, which picks up the rebuilt menuItems and current flags.
	 */
	public void bindMenuAdapter() {
		loadMenuItems();
		if (menuAdapter == null) {
			popGridView.setOnItemClickListener(this);
			menuAdapter = new MenuAdapter();
			popGridView.setAdapter(menuAdapter);

		} else {
			menuAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Produces eleven rows in this order: favorites, downloads, invite, app center, version, add
	 * site, night mode, feedback, settings, fullscreen, quit. The feedback map is built early but
	 * appended after night mode.
	 */
	private void loadMenuItems() {
		fullscreen = PrefUtil.getBoolean(AppContextHolder.getContext(),
				"fullscreen_toggle", false);
		if (menuItems.size() > 0) {
			menuItems.clear();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.ic_usr_page_item_favorite);
		map.put("title", R.string.left_drawer_item_favorite);
		menuItems.add(map);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("img", R.drawable.download_icon);
		map2.put("title", R.string.download_manage);
		menuItems.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("img", R.drawable.ic_usr_page_item_invite_friends);
		map3.put("title", R.string.ic_invite);
		menuItems.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("img", R.drawable.ic_usr_page_item_modify_pwd);
		map4.put("title", R.string.app_center);
		menuItems.add(map4);

		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("img", R.drawable.ic_main_item_abaut);
		map6.put("title", R.string.current_version);
		menuItems.add(map6);

		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("img", R.drawable.ic_usr_page_item_feedback);
		map7.put("title", R.string.title_feedback);
		Map<String, Object> advertising = new HashMap<String, Object>();

		advertising.put("img", R.drawable.shouc);
		advertising.put("title", R.string.add_neturl);
		menuItems.add(advertising);

		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("img", R.drawable.menu_night);
		map9.put("title", R.string.night_mode);
		menuItems.add(map9);
		menuItems.add(map7);

		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("img", R.drawable.ic_usr_page_item_setting);
		map8.put("title", R.string.left_drawer_item_setting);
		menuItems.add(map8);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("img", R.drawable.ic_menu_fullscreen);
		map5.put("title", R.string.text_fullscreen);
		menuItems.add(map5);

		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("img", R.drawable.menu_exit);
		map10.put("title", R.string.quit);
		menuItems.add(map10);
	}

	/**
	 * Puts the bar into its menu-open state: new icons, go and window hidden, and the global
	 * PageHolder.sIsShowMenu flag set.
	 */
	final void showMenuWithoutAnimation() {
		backButton.setImageResource(R.drawable.fos_dc_tabs0_p);

		homeButton.setImageResource(R.drawable.fos_dc_tabs3_p);
		// Replacing the view ids with 1 and 2 (0 and 3 when restored) marks the state on the
		// buttons themselves; after this findViewById(R.id.iv_back) on the bar no longer finds the
		// back button.
		backButton.setId(1);
		homeButton.setId(2);
		goButton.setVisibility(View.INVISIBLE);
		mainButton.setImageResource(R.drawable.down);
		windowButton.setVisibility(View.INVISIBLE);
		PageHolder.sIsShowMenu = true;
		updateLoginInfo(context);
	}

	/**
	 * Below Honeycomb the state switches immediately; otherwise all five buttons fade to 0 over
	 * 150 ms while home and go slide left and back and window slide right.
	 */
	public void animateButtonsOut() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			showMenuWithoutAnimation();
		} else {
			// Every offset uses homeButton's width, so a 120 px home button moves all four buttons
			// 60 px; single-value animators start from the current property value.
			ObjectAnimator homeHideAnim = ObjectAnimator.ofFloat(homeButton,
					"TranslationX", new float[] { -homeButton.getWidth() / 2 });
			ObjectAnimator windowHideAnim = ObjectAnimator.ofFloat(
					windowButton, "TranslationX", new float[] { homeButton.getWidth() / 2 });
			ObjectAnimator backHideAnim = ObjectAnimator.ofFloat(backButton,
					"TranslationX", new float[] { homeButton.getWidth() / 2 });
			ObjectAnimator goHideAnim = ObjectAnimator.ofFloat(goButton,
					"TranslationX", new float[] { -homeButton.getWidth() / 2 });

			ObjectAnimator homeToggleAnim = ObjectAnimator.ofFloat(homeButton, "alpha",
					0.0f);
			ObjectAnimator windowToggleAnim = ObjectAnimator.ofFloat(windowButton,
					"alpha", 0.0f);
			ObjectAnimator backToggleAnim = ObjectAnimator.ofFloat(backButton, "alpha",
					0.0f);
			ObjectAnimator goToggleAnim = ObjectAnimator.ofFloat(goButton, "alpha", 0.0f);
			ObjectAnimator mainToggleAnim = ObjectAnimator.ofFloat(mainButton, "alpha", 0.0f);

			AnimatorSet animSet = new AnimatorSet();
			animSet.setInterpolator(new LinearInterpolator());
			animSet.setDuration(150L);
			homeHideAnim.setDuration(150L);
			windowHideAnim.setDuration(150L);
			backHideAnim.setDuration(150L);
			goHideAnim.setDuration(150L);
			homeToggleAnim.setDuration(150L);
			windowToggleAnim.setDuration(150L);
			backToggleAnim.setDuration(150L);
			goToggleAnim.setDuration(150L);
			mainToggleAnim.setDuration(150L);
			animSet.play(homeHideAnim).with(windowHideAnim).with(backHideAnim)
					.with(goHideAnim).with(homeToggleAnim).with(windowToggleAnim)
					.with(backToggleAnim).with(goToggleAnim).with(mainToggleAnim);
			// The listener runs after the fade, once the buttons are invisible.
			animSet.addListener(new FadeInAnimatorListener(this));
			animSet.start();
		}
	}

	/**
	 * Below Honeycomb the restore is immediate; otherwise home, back and main fade to 0 over 150
	 * ms with an overshoot curve before SlideInAnimatorListener continues.
	 */
	public void animateButtonsIn() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			restoreButtonsWithoutAnimation();
		} else {
			ObjectAnimator homeShowAnim = ObjectAnimator.ofFloat(homeButton,
					"alpha", 0.0f);
			ObjectAnimator backShowAnim = ObjectAnimator.ofFloat(backButton, "alpha",
					0.0f);
			ObjectAnimator mainToggleAnim = ObjectAnimator.ofFloat(mainButton, "alpha", 0.0f);
			AnimatorSet animSet = new AnimatorSet();
			animSet.setDuration(150L);
			homeShowAnim.setDuration(150L);
			backShowAnim.setDuration(150L);
			mainToggleAnim.setDuration(150L);
			animSet.play(homeShowAnim).with(backShowAnim).with(mainToggleAnim);
			animSet.setInterpolator(new OvershootInterpolator());
			animSet.addListener(new SlideInAnimatorListener(this));
			animSet.start();
		}
	}

	/**
	 * Undoes showMenuWithoutAnimation: theme-aware icons, ids 0 and 3, go and window visible
	 * again, and the global menu flag cleared.
	 */
	final void restoreButtonsWithoutAnimation() {
		if (BaseApplication.isThemeMode) {
			backButton.setImageResource(R.drawable.back_quick1_theme);
			mainButton.setImageResource(R.drawable.main_quick_theme);
		} else {
			backButton.setImageResource(R.drawable.back_quick1);
			mainButton.setImageResource(R.drawable.main_quick);
		}
		int id = R.drawable.home_quick;
		if (bottomBarShown) {
			if (BaseApplication.isThemeMode) {
				id = R.drawable.home_quick_theme;
			} else {
				id = R.drawable.home_quick;
			}
		} else {
			if (BaseApplication.isThemeMode) {
				id = R.drawable.top_quick_theme;
			} else {
				id = R.drawable.top_quick;
			}
		}
		homeButton.setImageResource(id);

		backButton.setId(0);
		homeButton.setId(3);
		goButton.setVisibility(View.VISIBLE);
		windowButton.setVisibility(View.VISIBLE);
		PageHolder.sIsShowMenu = false;
	}

	/**
	 * Dispatches on the localized title stored by getView under R.id.title, so every menu label
	 * must be distinct. Several branches cast the context to Activity or MainActivity and start
	 * screens with a slide transition.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String title = "";
		Object obj = view.getTag(R.id.title);
		if (obj != null) {
			title = (String) obj;
		}

		if (title.equals(context.getString(R.string.ic_invite))) {
			// Most branches broadcast "com.dftt.CLOSEMENU" so the menu closes before or while the
			// action runs.
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
			MainUserPage.share(context);
		} else if (title.equals(context
				.getString(R.string.left_drawer_item_favorite))) {
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
			// 统计点击率
			ClickReporter.report("8", null);
			((Activity) context).startActivity(new Intent(context,
					FavoritesActivity.class));
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (title
				.equals(context.getString(R.string.left_drawer_item_setting))) {
			// Started for result with request code 10, so the hosting activity can react when
			// settings return.
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
			((Activity) context).startActivityForResult(new Intent(context,
					SettingActivity.class), 10);
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (title.equals(context.getString(R.string.app_center))) {
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
			((Activity) context).startActivity(new Intent(context,
					AppCenterActivity.class));
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (title.equals(context.getString(R.string.title_feedback))) {
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
			((Activity) context).startActivity(new Intent(context,
					FeedbackActivity.class));
		} else if (title.equals(context.getString(R.string.current_version))) {
			((MainActivity) context).requNewVerson(true);
		} else if (title.equals(context.getString(R.string.download_manage))) {
			// The transition override runs right after the download manager opens, so it applies
			// to that launch.
			Activity activity = (Activity) context;
			FileUtil.openDownloadManager(context);
			activity.overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_left);
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
		} else if (title.equals(context.getString(R.string.add_neturl))) {
			// Adding a site works only when isHomePage is true. The save pop-up is created once,
			// anchored on the home button with this bar as its listener, and reused afterwards.
			if (isHomePage) {
				if (favoritePopup == null  && homeButton!=null) {
					favoritePopup = new BottomSavePopup(homeButton, context,
							this);
				}
				favoritePopup.show();
				((MainActivity) context).closeOrOpenMenu(true);
			} else {
				ToastUtil.showToast(context, R.string.favor_website);
			}
		} else if (title.equals(context.getString(R.string.text_fullscreen))
				|| title.equals(context
						.getString(R.string.text_fullscreen_cancel))) {
			// getView dims this row to 0.8 when isHomePage is false, so a row that is not fully
			// opaque shows a tip instead of toggling.
			if (ViewHelper.getAlpha(view) != 1.0f) {
				ToastUtil.showTip(context, R.string.no_fullscreen_tips);
			} else {
				context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
				// Toggling waits 200 ms so the close broadcast can take effect first.
				view.postDelayed(new FullScreenToggleRunnable(this), 200L);
			}
		} else if (title.equals(context.getString(R.string.quit))) {
			context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
			((MainActivity) context).finish();
		} else if (title.equals(context.getString(R.string.night_mode))) {
			// The night/day row swaps its label in getView, so the day_mode branch below is
			// reached only while night mode is on.
			switchToNightMode();
		} else if (title.equals(context.getString(R.string.day_mode))) {
			// 已保存的壁纸文件存在则恢复该壁纸，否则换成默认壁纸
			String classicid = Setting.GetConfig(context,
					"DecorCurrentWallpaperImageUrl", "mrbz");
			// Keeps the part after the last '/': "a/b/c.jpg" gives "c.jpg"; the default "mrbz" has
			// no slash, so lastIndexOf gives -1 and the whole string is kept.
			classicid = classicid
					.substring(classicid.lastIndexOf("/") + 1);
			// Restores the saved wallpaper only if that file is still on disk; otherwise the
			// default wallpaper is applied.
			File destFile = new File(Setting.decorWallpaperPath, classicid);
			if (destFile.exists()) {
				((MainActivity) context).getViewPager().setCurrentItem(0,
						false);
				context.sendBroadcast(new Intent(
						"com.dftt.CLOSEMENU"));
				Setting.isAtThemeMode = false;
				Setting.SetConfig(context,
						"DecorCurrentWallpaper", destFile.getPath());
				((MainActivity) context).changeThemeMode(null);
			} else {
				switchToDefaultWallpaper();
			}
		}
	}

	/**
	 * Clears theme mode, returns to the first pager page, closes the menu, resets both wallpaper
	 * keys to "mrbz", then finishes after 200 ms.
	 */
	public void switchToDefaultWallpaper() {
		BaseApplication.isThemeMode = false;
		((MainActivity) context).getViewPager().setCurrentItem(0, false);
		context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
		Setting.SetConfig(context, "DecorCurrentWallpaper",
				"mrbz");
		Setting.SetConfig(context,
				"DecorCurrentWallpaperImageUrl", "mrbz");
		bottomBarView.postDelayed(new DayModeRunnable(this), 200L);
	}

	/**
	 * Sets night mode and clears theme mode before the delayed runnable, so getView and the theme
	 * methods see the new flags. Only the wallpaper key is reset; the image-url key keeps the last
	 * wallpaper for day mode to restore.
	 */
	public void switchToNightMode() {
		BaseApplication.isThemeMode = false;
		BaseApplication.isNightMode = true;
		((MainActivity) context).getViewPager().setCurrentItem(0, false);
		Setting.SetConfig(context, "DecorCurrentWallpaper",
				"mrbz");
		context.sendBroadcast(new Intent("com.dftt.CLOSEMENU"));
		bottomBarView.postDelayed(new NightModeRunnable(this), 200L);
	}

	/**
	 * Dereferences popup views and menuAdapter without checks, so the popup must be inflated and
	 * the adapter bound before this is called.
	 */
	public void applyLightTheme() {
		bottomBarLayout.setBackgroundColor(0xFFFFFFFF);

		if (popupLayout != null) {
			popupLayout.setBackgroundColor(0xEEFFFFFF);
		}
		loginText.setTextColor(0xFFFFFFFF);
		// Redraws the rows so getView reapplies icon alpha for the current mode flags.
		menuAdapter.notifyDataSetChanged();
		divider1.setBackgroundColor(0xFFE0E0E0);
		divider.setBackgroundColor(0xFFE0E0E0);
		headBackground.setImageResource(R.drawable.bg_shape_white);
		ViewHelper.setAlpha(headImage, 1.0f);
		backButton.setImageResource(R.drawable.back_quick1);
		goButton.setImageResource(R.drawable.go_quick1);
		mainButton.setImageResource(R.drawable.main_quick);
		windowButton.setImageResource(R.drawable.integral);
		homeButton.setImageResource(R.drawable.home_quick);

	}

	/**
	 * Does nothing unless theme mode is on. Popup parts are null-checked because initPopupView
	 * calls this before the adapter exists; the 0x20 alpha gives a mostly transparent black bar
	 * over the wallpaper.
	 */
	public void applyThemeMode() {
		if (BaseApplication.isThemeMode) {
			bottomBarLayout
					.setBackgroundColor(0x20000000);

			if (popupLayout != null) {
				popupLayout.setBackgroundColor(0xEEFFFFFF);
			}
			if (loginText != null) {
				loginText.setTextColor(0xFFFFFFFF);
			}
			if (menuAdapter != null) {
				menuAdapter.notifyDataSetChanged();
			}
			if (divider1 != null) {
				divider1.setBackgroundColor(0xFFE0E0E0);
			}
			if (divider != null) {
				divider.setBackgroundColor(0x00000000);
			}
			if (headBackground != null) {
				headBackground.setImageResource(R.drawable.bg_shape_white);
			}
			if (headImage != null) {
				ViewHelper.setAlpha(headImage, 1.0f);
			}
			backButton.setImageResource(R.drawable.back_quick1_theme);
			goButton.setImageResource(R.drawable.go_quick1_theme);
			mainButton.setImageResource(R.drawable.main_quick_theme);
			windowButton.setImageResource(R.drawable.integral_theme);
			homeButton.setImageResource(R.drawable.home_quick_theme);
		}
	}

	/**
	 * Like applyLightTheme, this needs the popup and adapter already built; the 0xEE alpha keeps
	 * the menu panel slightly translucent.
	 */
	public void applyNightTheme() {
		bottomBarLayout.setBackgroundColor(0xFF303030);
		popupLayout.setBackgroundColor(0xEE303030);
		loginText.setTextColor(0xFF666666);
		menuAdapter.notifyDataSetChanged();

		ViewHelper.setAlpha(headImage, 0.8f);
		headBackground.setImageResource(R.drawable.bg_shape_white_night);
		divider1.setBackgroundColor(0xFF363636);
		divider.setBackgroundColor(0xFF363636);
		backButton.setImageResource(R.drawable.back_quick1);
		goButton.setImageResource(R.drawable.go_quick1);
		mainButton.setImageResource(R.drawable.main_quick);
		windowButton.setImageResource(R.drawable.integral);
		homeButton.setImageResource(R.drawable.home_quick);
	}

	/**
	 * Reads the current page from MainActivity's web view controller and does nothing when it is
	 * null. An already-saved page gets an "already saved" toast unless isOnlySaveOne is true, in
	 * which case it is saved again.
	 */
	public void saveCurrentUrl(boolean isOnlySaveOne) {
		SaveUrlBO tempBo = ((MainActivity) context).getWebViewController()
				.getSaveUrl();
		if (tempBo != null) {
			if (neturlManager.isSaved(tempBo)) {
				if (!isOnlySaveOne) {
					AppContextHolder.showToast(context,
							context.getString(R.string.already_saved_neturl));
				} else {
					neturlManager.save(tempBo, isOnlySaveOne);
				}

			} else {
				neturlManager.save(tempBo, isOnlySaveOne);
			}
		}

	}

	/**
	 * Receives HomeIconSource notifications and expects a HashMap payload. A success toast appears
	 * when KEY_SAVED is present and KEY_SAVE_ONLY_ONE is missing or false.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
			if (dataMap.containsKey(HomeIconSource.KEY_SAVED)) {
				if (!dataMap.containsKey(HomeIconSource.KEY_SAVE_ONLY_ONE)
						|| !(Boolean) dataMap.get(HomeIconSource.KEY_SAVE_ONLY_ONE)) {
					AppContextHolder.showToast(context, context.getString(R.string.save_neturl_success));
				}
			}
		}
	}

	/**
	 * Copies the home fragment's isInWebPage() into isHomePage and refreshes the grid only on
	 * change, so the dimming of the add-site and fullscreen rows follows it.
	 */
	public void updateHomeState() {
		if (((MainActivity) context).getHomeFragment() != null) {
			boolean home = ((MainActivity) context).getHomeFragment()
					.isInWebPage();
			if (home != isHomePage) {
				isHomePage = home;
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Caches a recycled grid cell's icon and title views so getView skips repeated lookups.
	 */
	class ViewHolder {
		ImageView icon;
		TextView title;
	}

	/**
	 * Stores the current page as a bookmark with its title, URL and the current time in
	 * milliseconds as a decimal string, then confirms with a toast; nothing happens without a
	 * controller or a page.
	 */
	@Override
	public void onBookmarkClick() {
		if (((MainActivity) context).getWebViewController() != null) {
			SaveUrlBO urlBo = ((MainActivity) context).getWebViewController()
					.getSaveUrl();
			if (urlBo != null) {
				WebsiteInfo website = new WebsiteInfo();
				website.setTitle(urlBo.getTitle());
				website.setTime(System.currentTimeMillis() + "");
				website.setUrl(urlBo.getUrl());
				new BookmarkDao(context, true).insert(website);
				AppContextHolder.showToast(context,
						context.getString(R.string.add_book_success));
			}
		}
	}

	@Override
	public void onHomePageClick() {
		if (isHomePage) {
			saveCurrentUrl(false);
		}

	}

	@Override
	public void onHomeIconClick() {
		if (((MainActivity) context).getWebViewController() != null) {
			SaveUrlBO urlBo = ((MainActivity) context).getWebViewController()
					.getSaveUrl();
			if (urlBo != null) {
				DeviceHelper.addShortcut(context, urlBo.getTitle(),
						urlBo.getUrl());
			}
		}
	}

	@Override
	public void onEditClick() {
		if (((MainActivity) context).getWebViewController() != null) {
			Intent intent = new Intent();
			intent.setClass(context, EditNeturlActivity.class);
			Bundle bundle = new Bundle();
			SaveUrlBO urlBo = ((MainActivity) context).getWebViewController()
					.getSaveUrl();

			if (urlBo != null) {
				bundle.putString("title", urlBo.getTitle());
				bundle.putString("url", urlBo.getUrl());
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent,
						MainActivity.EIDTBOOK_REQUESTCODE);
				((Activity) context).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		}
	}

	/**
	 * Renders menuItems into the grid. Row ids are always 0, so rows are identified by the title
	 * tag that getView stores, not by id.
	 */
	public class MenuAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MenuAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Resolves the label from the stored resource id, applies state-specific icons and labels,
		 * dims rows by state, and finally tags the view with the label onItemClick matches
		 * against.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> ad = new HashMap<String, Object>();
			if (menuItems.get(position) != null) {
				ad = menuItems.get(position);
			}

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pop_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The Integer resource id is stored as Object, so it is turned back into an int
			// through its string form.
			String title = context.getResources().getString(
					Integer.parseInt(ad.get("title").toString()));
			if (ad.get("img") != null) {
				if (title.equals(context.getString(R.string.text_fullscreen))
						|| title.equals(context
								.getString(R.string.text_fullscreen_cancel))) {
					// The fullscreen row shows "cancel" when the preference read in loadMenuItems
					// is on, so a change appears only after the menu is reloaded.
					if (fullscreen) {
						holder.icon
								.setImageResource(R.drawable.ic_menu_fullscreen_unfullscreen);
						title = context
								.getString(R.string.text_fullscreen_cancel);
					} else {
						holder.icon.setImageResource(R.drawable.ic_menu_fullscreen);
						title = context.getString(R.string.text_fullscreen);
					}
				} else {
					holder.icon.setImageResource(Integer.parseInt(ad.get("img")
							.toString()));
				}
			}
			// Rows set to 0.8 here are the ones onItemClick treats as unavailable.
			if (title.equals(context.getString(R.string.add_neturl))) {
				if (isHomePage) {
					ViewHelper.setAlpha(convertView, 1.0f);
				} else {
					ViewHelper.setAlpha(convertView, 0.8f);
				}
			}
			if (title.equals(context.getString(R.string.text_fullscreen))
					|| title.equals(context
							.getString(R.string.text_fullscreen_cancel))) {
				if (isHomePage) {
					ViewHelper.setAlpha(convertView, 1.0f);
				} else {
					ViewHelper.setAlpha(convertView, 0.8f);
				}
			}

			// Shows "day mode" while night mode is on and "night mode" otherwise, which also
			// decides which onItemClick branch this row reaches.
			if (title.equals(context.getString(R.string.night_mode))
					|| title.equals(context.getString(R.string.day_mode))) {
				if (BaseApplication.isNightMode) {
					title = context.getString(R.string.day_mode);
				} else {
					title = context.getString(R.string.night_mode);
				}
			}

			if (ad.get("title") != null) {
				holder.title.setText(title);
			}

			// Icons are dimmed to 0.8 only in night mode without theme mode; in every other case
			// they are fully opaque.
			if (BaseApplication.isThemeMode) {
				ViewHelper.setAlpha(holder.icon, 1.0f);
			} else if (BaseApplication.isNightMode) {
				ViewHelper.setAlpha(holder.icon, 0.8f);
			} else {
				ViewHelper.setAlpha(holder.icon, 1.0f);
			}
			// Stored separately from the ViewHolder tag, so the view holder and the label coexist
			// on the same view.
			convertView.setTag(R.id.title, title);
			return convertView;
		}
	}
}
