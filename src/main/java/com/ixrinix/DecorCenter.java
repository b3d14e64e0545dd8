/*
 * Hosts the decor screen, a tabbed pager that shows a wallpaper list fragment and a font list
 * fragment under a title bar whose side buttons follow the page on screen. The nested DecorHelper
 * builds the server list and image URLs and turns XML responses into WallpaperItem and FontItem
 * lists, which WallpaperAdapter and ThemeAdapter then bind into grid cells. A second path lets the
 * user pick a local image: goCrop builds either a content picker or a 9:16 crop request, getPath
 * turns the returned Uri into a file path, and onActivityResult chains the crop and finishes once
 * the cropped file exists. The "DecorCurrentWallpaper" config key is the shared state between
 * these steps.
 */
package com.ixrinix;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.XmlDom;
import com.bumptech.glide.Glide;
import com.ixrinix.util.WindowHelper;
import com.ixrinix.widget.TabScrollView;
import com.miraria.R;
import com.miraria.control.MyImageView;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.miraria.mobiletool.Setting;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class DecorCenter extends FragmentActivity implements View.OnClickListener {
	public static final int INIT_EXPIRE = 0;
	public static final int LAST_EXPIRE = 0;
	public static final int NOW_EXPIRE = -1;
	public static final int PAGE_SIZE_KEYWORKD = 17;
	public static FontItem mInfo;
	public static boolean isFromLauncher = true;
	private int currentTab = 0;
	private int initialTab = 0;
	public String appType="gs";
	public static final String KEY_ACTION = "DECORCENTER_ACTION";
	public static final String KEY_TYPE = "DECORCENTER_ISSETWALL";
	public static final String KEY_WHICH = "DECORCENTER_WHICH";
	ArrayList<String> pendingActions = new ArrayList<String>();
	RuleViewPager viewPager;
	public boolean isWindowsStyle = true;
	TabPagerAdapter pagerAdapter;

	Resources resources;
	TextView titleView;
	String[] titles;
	private TabScrollView tabScrollView;
	private View titleBar;
	MyImageView leftButton, rightButton;
	private String currentWallpaperPath;
	private int statusBarHeight;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_decor_main);
		// Below API 19 statusBarHeight stays 0, so the top margin set just after is 0 and the
		// layout starts at the top edge.
		if(Build.VERSION.SDK_INT>=19){
			statusBarHeight = WindowHelper.getStatusBarHeight(this);
		}
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.main);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
		lp.topMargin = statusBarHeight;
		layout.setLayoutParams(lp);
		Setting.GetScreenSize(DecorCenter.this);
		WindowHelper.applyTransparentStatusBar(this);
		Intent startIntent = getIntent();
		// A missing KEY_TYPE extra makes getStringExtra return null, which replaces the "gs"
		// default; a missing KEY_WHICH opens tab 0.
		if (startIntent != null) {
			try {
				initialTab = startIntent.getIntExtra(KEY_WHICH, 0);
				currentTab = initialTab;
				appType = startIntent.getStringExtra(KEY_TYPE);
				String action = startIntent.getStringExtra(KEY_ACTION);
				if (action != null) {
					pendingActions.add(action);
				}
			} catch (Exception e) {
				// do nothing
			}
		}

		resources = getResources();
		tabScrollView = (TabScrollView) findViewById(R.id.tabscrollview);
		titles = resources.getStringArray(R.array.decor_main_titles);
		tabScrollView.setTabTitles(titles);
		// The pager comes from the tab strip, so titles and viewPager must both be set before
		// TabPagerAdapter is built, because its constructor reads both.
		viewPager = tabScrollView.getViewPager();
		viewPager.setCanScroll(true);
		titleBar = findViewById(R.id.main_title);
		titleView = (TextView) findViewById(R.id.title);
		leftButton = (MyImageView) findViewById(R.id.title_left);
		rightButton = (MyImageView) findViewById(R.id.title_right);
		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new TabPagerAdapter(fm);
		viewPager.setAdapter(pagerAdapter);
		setTitleText();
		// changeTitleIcon runs after setCurrentItem because it reads the current item to choose
		// the title buttons.
		viewPager.setCurrentItem(initialTab);
		changeTitleIcon();

		tabScrollView.setTabChangeListener(new TabChangeListener(this));
		leftButton.setOnClickListener(new BackClickListener(this));
		rightButton.setOnClickListener(new RightClickListener(this));

		// Keeps the wallpaper path saved at start so onActivityResult can restore it when a pick
		// or crop ends without a usable image.
		Looper.myQueue().addIdleHandler(new NetworkCheckIdleHandler(this));
		currentWallpaperPath = Setting.GetConfig(this, "DecorCurrentWallpaper", "mrbz");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}

	public boolean isWindowsStyle() {
		return isWindowsStyle;
	}

	@Override
	public void onClick(View v) {

	}

	public void setSelection(int screen) {
		// Title buttons are refreshed on every programmatic page change so they match the newly
		// shown fragment.
		viewPager.setCurrentItem(screen);
		changeTitleIcon();
	}

	/**
	 * Returns {width, height} in pixels for one preview cell. Example: 1080 px screen width and 16
	 * px decor_padding give (1080 - 32) / 2 = 524 wide and (int)(524 * 1.6666666) = 873 high.
	 */
	public static int[] getPreviewSize(Context context) {
		int[] result = new int[2];
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.decor_padding) * 2;
		// two columns, each preview 5:3 high
		result[0] = (Setting.ScreenWidth - padding) / 2;
		result[1] = (int) (result[0] * 1.6666666F);
		return result;
	}

	/**
	 * Uses the fragment held by the adapter for the current page; a value of 0 or below from
	 * getTitleBgRes or getRightIconRes hides that button with INVISIBLE, which keeps its space in
	 * the bar, and the fragment is then told it is selected.
	 */
	public void changeTitleIcon() {
		if (pagerAdapter != null) {
			Fragment fragment = pagerAdapter.getItem(viewPager
					.getCurrentItem());

			if (fragment != null) {
				if (fragment instanceof com.ixrinix.BaseFragment) {
					com.ixrinix.BaseFragment baseFragment = (com.ixrinix.BaseFragment) fragment;
					int bgRes = baseFragment.getTitleBgRes();
					if (bgRes > 0) {
						leftButton.setImageResource(bgRes);
						leftButton.setVisibility(View.VISIBLE);
					} else {
						leftButton.setVisibility(View.INVISIBLE);
					}

					int iconRes = baseFragment.getRightIconRes();
					if (iconRes > 0) {
						rightButton.setImageResource(iconRes);
						rightButton.setVisibility(View.VISIBLE);
					} else {
						rightButton.setVisibility(View.INVISIBLE);
					}

					baseFragment.onTabSelected();
				}
			}
		}

	}

	void setTitleText() {
		titleView.setText(getString(R.string.themecenter));
	}

	public static class DecorHelper {

		/**
		 * Returns null when inflation fails, so callers must check the result.
		 */
		public static LinearLayout inflateThemeItem(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout content = null;

			try {
				content = (LinearLayout) inflater.inflate(
						R.layout.fos_decor_item_theme, null);
			} catch (Exception e) {
			}
			return content;
		}

		public static LinearLayout inflateWallpaperItem(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout content = null;

			try {
				content = (LinearLayout) inflater.inflate(
						R.layout.fos_decor_item_wallpaper, null);
			} catch (Exception e) {
			}
			return content;
		}

		/**
		 * Builds the list URL from the optional parameters in order type, page, pagesize: the
		 * first one present gets "?", later ones "&". A null name or a negative page or size
		 * leaves that parameter out, e.g. (null, 2, 20) gives WebRoot +
		 * "tools/GetWallpaperList.aspx?page=2&pagesize=20".
		 */
		public static String wallpaperListUrl(String parentDirName, int page,
				int pageSize) {

			ArrayList<String> query = new ArrayList<String>();

			if (parentDirName != null) {
				query.add("type=" + Setting.UrlEncode(parentDirName));
			}
			if (page >= 0) {
				query.add("page=" + page);
			}
			if (pageSize >= 0) {
				query.add("pagesize=" + pageSize);
			}

			StringBuffer buff = new StringBuffer();
			buff.append(Setting.WebRoot + "tools/GetWallpaperList.aspx");

			for (int i = 0; i < query.size(); i++) {
				if (i == 0) {
					buff.append("?" + query.get(i));
				} else {
					buff.append("&" + query.get(i));
				}
			}
			return buff.toString();
		}

		/**
		 * Same query layout as wallpaperListUrl, but the dir value is appended as given, without
		 * passing through Setting.UrlEncode.
		 */
		public static String subjectWallpaperListUrl(String subjectDirName,
				int page, int pageSize) {

			ArrayList<String> query = new ArrayList<String>();

			if (subjectDirName != null) {
				query.add("dir=" + subjectDirName);
			}
			if (page >= 0) {
				query.add("page=" + page);
			}
			if (pageSize >= 0) {
				query.add("pagesize=" + pageSize);
			}

			StringBuffer buff = new StringBuffer();
			buff.append(Setting.WebRoot + "tools/GetWallPaperSubjectImageList.aspx");

			for (int i = 0; i < query.size(); i++) {
				if (i == 0) {
					buff.append("?" + query.get(i));
				} else {
					buff.append("&" + query.get(i));
				}
			}
			return buff.toString();
		}

		/**
		 * Thumbnails sit in a "small" subfolder under the full image's folder, with "hh_" before
		 * the photo name.
		 */
		public static String smallWallpaperUrl(String typeDirName,
				String dirName, String photoName) {
			return Setting.WebRoot + "Resource/" + typeDirName + "/" + dirName + "/small/hh_" + photoName
					+ ".jpg";
		}

		public static String fullWallpaperUrl(String typeDirName,
				String dirName, String photoName) {
			return Setting.WebRoot + "Resource/" + typeDirName + "/" + dirName + "/" + photoName + ".jpg";
		}

		public static String smallSubjectUrl(String dirName, String photoName) {
			return Setting.WebRoot + "Resource/WallPaperSubject/" + dirName + "/small/hh_" + photoName
					+ ".jpg";
		}

		public static String fullSubjectUrl(String dirName, String photoName) {
			return Setting.WebRoot + "Resource/WallPaperSubject/" + dirName + "/" + photoName + ".jpg";
		}

		public static String fontListUrl(int page, int pageSize) {

			ArrayList<String> query = new ArrayList<String>();

			if (page >= 0) {
				query.add("page=" + page);
			}
			if (pageSize >= 0) {
				query.add("pagesize=" + pageSize);
			}

			StringBuffer buff = new StringBuffer();
			buff.append(Setting.WebRoot + "tools/GetFontList.aspx");

			for (int i = 0; i < query.size(); i++) {
				if (i == 0) {
					buff.append("?" + query.get(i));
				} else {
					buff.append("&" + query.get(i));
				}
			}

			return buff.toString();
		}

		/**
		 * Each '+' in the name becomes "%20" before the name is placed in the preview image path.
		 */
		public static String fontPreviewUrl(String fontName) {
			return Setting.WebRoot + "Resource/Fonts/" + fontName.replace("+", "%20") + ".jpg";
		}

		/**
		 * Clears items first, so on return the list holds only this response's entries, and
		 * returns the "count" text unparsed. A non-null typeDirName overrides each entry's
		 * ParentDirName; a non-null subjectDirName switches to the subject URL layout and ignores
		 * each entry's DirName.
		 */
		public static String parseWallpapers(XmlDom xml,
				ArrayList<WallpaperItem> items, String typeDirName,
				String subjectDirName) {

			String count = xml.text("count");
			List<XmlDom> wallpapers = xml.tags("wallpaper");
			items.clear();

			for (XmlDom wallpaper : wallpapers) {
				WallpaperItem info = new WallpaperItem();

				if (typeDirName == null) {
					// get type from xml
					info.parentDir = wallpaper.text("ParentDirName");
				} else {
					info.parentDir = typeDirName;
				}

				info.photoName = wallpaper.text("PhotoName");

				if (subjectDirName == null) {
					info.dirName = wallpaper.text("DirName");
					info.thumbUrl = smallWallpaperUrl(info.parentDir,
							info.dirName, info.photoName);
					info.url = fullWallpaperUrl(info.parentDir, info.dirName,
							info.photoName);
				} else {
					info.dirName = subjectDirName;
					info.thumbUrl = smallSubjectUrl(info.dirName, info.photoName);
					info.url = fullSubjectUrl(info.dirName, info.photoName);
				}

				info.downloadNum = wallpaper.text("DownloadNum");

				items.add(info);
			}

			return count;
		}

		/**
		 * Like parseWallpapers, the list is cleared before filling and the raw "count" text is
		 * returned; the preview URL is built from the encoded font name.
		 */
		public static String parseFonts(XmlDom xml, ArrayList<FontItem> items) {
			String count = xml.text("count");
			List<XmlDom> fonts = xml.tags("font");
			items.clear();

			for (XmlDom font : fonts) {
				FontItem info = new FontItem();
				info.name = font.text("FontName");
				info.url = fontPreviewUrl(Setting.UrlEncode(info.name));
				items.add(info);
			}

			return count;
		}
	}

	public static class WallpaperItem {
		public String parentDir;
		public String dirName;
		public String photoName;
		public String downloadNum;
		public String thumbUrl;
		public String url;

	}

	/**
	 * Binds WallpaperItem entries into fixed-size grid cells; getItem and getItemId are not used
	 * for lookups and return placeholder values.
	 */
	public static class WallpaperAdapter extends BaseAdapter {
		Context context;
		ArrayList<WallpaperItem> items;
		int itemWidth, itemHeight;
		final AQuery query;
		private String currentUrl;

		public WallpaperAdapter(Context context,
				ArrayList<WallpaperItem> items, int itemWidth, int itemHeight) {
			super();
			this.context = context;
			this.items = items;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;

			query = new AQuery(context);
			// Read once here, so the selection overlay does not follow a wallpaper change until a
			// new adapter is created.
			currentUrl = Setting.GetConfig(context, "DecorCurrentWallpaperImageUrl", "mrbz");
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;

			// Layout sizes and the holder are set only on a fresh inflate; a recycled view keeps
			// them and returns its holder from the tag.
			if (view == null) {
				view = DecorHelper.inflateWallpaperItem(context);

				View image = view.findViewById(R.id.image);
				ViewGroup.LayoutParams lp = image.getLayoutParams();
				lp.height = itemHeight;
				image.setLayoutParams(lp);

				view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
						itemHeight));

				holder = new ViewHolder();
				holder.image = (MyImageView) view.findViewById(R.id.image);
				holder.selectView = view.findViewById(R.id.view_select);
				holder.label = (TextView) view.findViewById(R.id.text);
				holder.progress = (ProgressBar) view.findViewById(R.id.progress);
				view.setTag(holder);

				view.setClickable(true);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			WallpaperItem info = items.get(position);

			// Position 0 is a fixed entry: it shows a gray fill and the label instead of a
			// downloaded thumbnail.
			if (position == 0) {
				holder.image.setImageResource(R.color.bg_gray);
				holder.label.setVisibility(View.VISIBLE);
			} else {
				holder.label.setVisibility(View.GONE);
				Glide.with(context)
						.load(info.thumbUrl).centerCrop()
						.placeholder(R.color.bg_gray)
						.error(R.color.bg_gray)
						.crossFade().into(holder.image);
			}

			// The overlay marks the item whose full URL equals the stored current wallpaper URL.
			if (currentUrl.equals(info.url)) {
				holder.selectView.setVisibility(View.VISIBLE);
			} else {
				holder.selectView.setVisibility(View.GONE);
			}

			// A new click listener is attached on every bind so it carries this position, holder
			// and item, along with an AQuery bound to this view.
			final AQuery q = query.recycle(view);
			view.setOnClickListener(new WallpaperClickListener(this, position,
					holder, info, q));
			return view;
		}

		class ViewHolder {
			MyImageView image;
			View selectView;
			TextView label;
			ProgressBar progress;

			private ViewHolder() {
			}
		}

	}

	public static class FontItem {
		String url;
		String name;
	}

	public static class ThemeAdapter extends BaseAdapter {
		Context context;
		ArrayList<FontItem> fonts;
		int itemWidth, itemHeight;
		final AQuery query;
		/**
		 * Bundled preview shown for position 0, read once at the cell width.
		 */
		private Bitmap defaultPreview;
		private String currentUrl;

		public ThemeAdapter(Context context, ArrayList<FontItem> fonts,
				int itemWidth, int itemHeight) {
			super();
			this.context = context;
			this.fonts = fonts;
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;

			query = new AQuery(context);
			defaultPreview = Setting.readBitMap(context, "fos_dc_mrzt",
					itemWidth);
			currentUrl = Setting.GetConfig(context, "DecorCurrentFontUrl", "mrbz");
		}

		@Override
		public int getCount() {
			return fonts != null ? fonts.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = DecorHelper.inflateThemeItem(context);
				// If inflation failed there is no cell to return, so null is returned.
				if (view == null) {
					return null;
				}

				View image = view.findViewById(R.id.theme_image);
				ViewGroup.LayoutParams lp = image.getLayoutParams();
				lp.height = itemHeight;
				image.setLayoutParams(lp);

				ViewHolder holder = new ViewHolder();
				holder.themeImage = (MyImageView) view
						.findViewById(R.id.theme_image);
				holder.nameView = (TextView) view.findViewById(R.id.theme_name);
				holder.mask = (MyImageView) view.findViewById(R.id.mask);
				holder.downloadIcon = (MyImageView) view
						.findViewById(R.id.theme_download);
				holder.bottom = (LinearLayout) view.findViewById(R.id.bottom);

				view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setTag(holder);
			}

			AQuery q = query.recycle(view);
			FontItem info = fonts.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();

			// Position 0 shows the bundled default preview with no download icon; other positions
			// load the preview URL through AQuery with memory caching off, file caching on and
			// decoding sized to itemWidth.
			if (position == 0) {
				q.id(holder.themeImage).image(defaultPreview);
				holder.downloadIcon.setVisibility(View.INVISIBLE);
			} else {
				q.id(holder.themeImage).image(info.url, false, true,
						itemWidth, 0, new ImageLoadCallback(this));
			}
			// The mask marks the font whose preview URL equals the stored current font URL.
			if (currentUrl.equals(info.url)) {
				holder.mask.setVisibility(View.VISIBLE);
			} else {
				holder.mask.setVisibility(View.GONE);
			}
			q.id(holder.nameView).text(info.name);

			view.setClickable(true);
			// The whole cell and its bottom strip get separate listeners, so a tap on the strip
			// goes to the second listener rather than the first.
			view.setOnClickListener(new FontApplyClickListener(this, info, position));
			q.id(holder.bottom).clickable(true)
					.clicked(new FontItemClickListener(this, info, position));

			return view;
		}

		private class ViewHolder {
			MyImageView themeImage, downloadIcon;
			TextView nameView;
			LinearLayout bottom;
			public MyImageView mask;

		}
	}

	/**
	 * Decodes the file at reduced size using the sample size from decodeOptions; any error is
	 * printed and null is returned.
	 */
	public static Bitmap readBitmapAutoSize(String filePath, int outWidth,
			int outHeight) {
		// outWidth和outHeight是目标图片的最大宽度和高度，用作限制
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		Bitmap bitmap = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
			bitmap = BitmapFactory.decodeStream(bs, null,
					decodeOptions(filePath, outWidth, outHeight));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

	/**
	 * The first decodeFile call only reads the image bounds, because inJustDecodeBounds is true,
	 * and that flag is cleared before the options are returned for the real decode. Example: a
	 * 1080x1920 image with limits 540x960 gives (2 + 2) / 2 = 2, so each side is halved; a zero
	 * dimension or limit leaves the sample size at 1.
	 */
	private static BitmapFactory.Options decodeOptions(String bitmapName, int outWidth,
			int outHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapName, opts);
		int picWidth = opts.outWidth;
		int picHeight = opts.outHeight;

		opts.inDither = false; // Disable Dithering mode
		opts.inPreferredConfig = Bitmap.Config.RGB_565; // Set bitmap format
		opts.inSampleSize = 1;
		if (picWidth != 0 && picHeight != 0 && outWidth != 0
				&& outHeight != 0) {
			// average of the horizontal and vertical scale ratios
			int sampleSize = (picWidth / outWidth + picHeight / outHeight) / 2;
			opts.inSampleSize = sampleSize;
		}
		opts.inJustDecodeBounds = false;
		return opts;

	}

	/**
	 * Cuts a centred 9:16 strip spanning the full height. Example: a 1440x1920 bitmap gives width
	 * 1920 * 9 / 16 = 1080, starting at x = (1440 - 1080) / 2 = 180.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int h = bitmap.getHeight();
		int retY = 0;
		int nw = h * 9 / 16;
		int nh = h;
		return Bitmap.createBitmap(bitmap, Math.max(0, (bitmap.getWidth() - nw) / 2), retY, nw, nh,
				null, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1111 covers both the image picker and the crop started below. goCrop stores the
		// crop's target path before cropping, so if that file exists the crop has written it and
		// the screen closes. Otherwise the result is a fresh pick, which starts a crop, or nothing
		// usable, in which case the saved path from onCreate is written back.
		if (requestCode == 1111) {
			String imgPath = "";
			imgPath = Setting.GetConfig(this, "DecorCurrentWallpaper", "mrbz");

			File f = null;
			Uri selectedImageUri;

			if (new File(imgPath).exists()) {
				Setting.isAtThemeMode = false;
				finish();
			} else {

				if (data != null) {
					selectedImageUri = data.getData();
					if (selectedImageUri != null) {
						String pickedPath = getPath(DecorCenter.this, selectedImageUri);
						if (pickedPath != null) {
							f = new File(pickedPath);

							Intent mGallery = DecorCenter.goCrop(DecorCenter.this,
									Uri.fromFile(f));
							startActivityForResult(mGallery, 1111);
						} else {
							Setting.SetConfig(this, "DecorCurrentWallpaper",currentWallpaperPath);
						}
					}
				} else {
					Setting.SetConfig(this, "DecorCurrentWallpaper",currentWallpaperPath);
				}
			}

		}
	}

	/**
	 * Resolves a Uri to a file path, or returns null. External storage document ids like
	 * "primary:DCIM/a.jpg" map to the external storage root plus "DCIM/a.jpg". Download ids are
	 * looked up as public download rows. Media ids like "image:42" query the images table with _id
	 * = 42. Other content Uris are queried directly, and file Uris return their path.
	 */
	public static String getPath(Context context, Uri uri) {

		Uri contentUri = null;
		String path = null;
		// Uri is different in versions after KITKAT (Android 4.4), we need to
		// deal with different Uris.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				// Only the "primary" volume is handled; other volumes leave path null.
				if ("primary".equalsIgnoreCase(split[0])) {
					path = Environment.getExternalStorageDirectory() + "/"
							+ split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				path = getDataColumn(context, ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(id)), null, null);
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				path = getDataColumn(context, contentUri, "_id=?",
						new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Google Photos content: use the last path segment
			if (isGooglePhotosUri(uri))
				path = uri.getLastPathSegment();
			else
				path = getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * Returns the "_data" column of the first matching row, or null when the query yields no
	 * cursor or no rows; the finally block closes the cursor on every path.
	 */
	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}

	/**
	 * With a null uri this returns a picker for openable content and resets the stored wallpaper
	 * path to its default. With a uri it returns a 9:16 crop request sized to the screen that
	 * writes a PNG into Setting.decorWallpaperPath under the source file name. That target path is
	 * saved before the crop runs, which is what onActivityResult later checks.
	 */
	public static Intent goCrop(Context context, Uri uri) {
		Intent intent = new Intent();

		if (uri == null) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			Setting.SetConfig(context, "DecorCurrentWallpaper", "mrbz");
			// Below API 16 the picker accepts any type rather than only images.
			if(Build.VERSION.SDK_INT>=16){
				intent.setType("image/*");
			}else{
				intent.setType("*/*");
			}
			return intent;
		}

		String path = uri.getPath();
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		File file = new File(Setting.decorWallpaperPath, fileName);
		Setting.SetConfig(context, "DecorCurrentWallpaper",
				file.getAbsolutePath());
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 9);
		intent.putExtra("aspectY", 16);
		intent.putExtra("outputX", Setting.ScreenWidth);
		intent.putExtra("outputY", Setting.ScreenHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		intent.putExtra("output", Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		// return-data false asks the crop screen to write only to the output Uri instead of
		// returning the bitmap in the result.
		intent.putExtra("return-data", false);

		return intent;
	}

	@Override
	protected void onDestroy() {
		// Clears AQuery's bitmap memory cache and the app's AQuery cache before the activity is
		// torn down.
		BitmapAjaxCallback.clearCache();
		Setting.cleanAQCache(getApplicationContext());
		super.onDestroy();
	}

	private static Handler emptyHandler = new EmptyMessageHandler();

	class TabPagerAdapter extends FragmentPagerAdapter {
		DecorWallpaperItemFragment wallpaperFragment;
		DecorFontFragment fontFragment;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);

			// Fragments restored by the FragmentManager keep the "android:switcher:<pager
			// id>:<position>" tags that FragmentPagerAdapter looks up, and a restored one would be
			// reused instead of the new instances below. Removing them, and executing at once,
			// makes getItem's fragments the ones shown.
			for (int i = 0; i < titles.length; i++) {
				Fragment old = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
				if (old != null) {
					fm.beginTransaction().remove(old).commitAllowingStateLoss();
					fm.executePendingTransactions();
				}
			}

			wallpaperFragment = new DecorWallpaperItemFragment(fm, "");
			fontFragment = new DecorFontFragment(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Only positions 0 and 1 have fragments; any other position gets null.
			if (position == 0) {
				return wallpaperFragment;
			} else if (position == 1) {
				return fontFragment;
			}

			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside titles for any position.
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}
