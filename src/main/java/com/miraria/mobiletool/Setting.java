/*
 * Holds process-wide state in static fields that the whole app reads directly. They are filled
 * when this class runs as the application, and onCreate sets the package manager, the screen scale
 * and the three storage folders. GetScreenSize can refresh the scale from an activity, and Ratio
 * and RatioFont turn layout units into pixels and sp. The theme helpers look resources up by name
 * in ThemePackage, falling back to null or a default whenever no theme answers.
 */
package com.miraria.mobiletool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.miraria.R;
import com.miraria.control.AlwaysMarqueeTextView;
import com.miraria.control.TextButton;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * The application object and the process-wide settings read everywhere: screen metrics and the
 * layout scale derived from them, string settings kept in SharedPreferences (GetConfig/SetConfig),
 * the decoration state (wallpaper folders, theme mode, chosen font) and small helpers that place
 * views on an AbsoluteLayout.
 */
public class Setting extends Application {

	/** Name of the SharedPreferences file behind GetConfig and SetConfig. */
	private static final String CONFIG_NAME = "Setting";

	/**
	 * Set first in onCreate; getInstance returns null until the application has been created.
	 */
	private static Setting instance;

	/** Root folder of the app on the SD card; the subclass fills it in its onCreate. */
	public static String SDCardDir;
	/** Server root, ending in "/"; page paths such as "tools/..." are appended to it. */
	public static String WebRoot = WebUrls.baseUrl;
	/** Cropped or downloaded wallpapers that can be applied. */
	public static String decorWallpaperPath;
	/** Wallpapers being downloaded, before they are cropped into decorWallpaperPath. */
	public static String decorCachePath;
	/** Folder that downloaded apps are saved to. */
	public static String CurrentAppPath;

	/**
	 * Pixels, taken from the application's metrics in onCreate and replaced by each GetScreenSize
	 * call.
	 */
	public static int ScreenWidth;
	public static int ScreenHeight;
	/** Pixels per layout unit used by Ratio, and the text size factor used by RatioFont. */
	private static float layoutScale = 1f;
	private static float fontScale = 1f;
	/** Ratio(n) for the sizes the layout code uses most, refreshed with the screen metrics. */
	public static int int2, int3, int5, int6, int7, int9, int10, int12, int15, int20, int30, int36,
			int200, int210;

	/** Raw screen position of the last press on a themed button. */
	public static int MouseX;
	public static int MouseY;

	/** True while the main screen shows the chosen wallpaper. */
	public static boolean isAtThemeMode = false;
	/** Font chosen in the decoration center, or null for the system font. Set by loadFont. */
	public static Typeface ThemeFontTypeface;

	/** Package of an installed theme whose drawables and colours replace the built-in ones. */
	public static String ThemePackage = "";
	public static String DefaultScreenLoader = "";
	public static PackageManager pm;
	/** Rebuild the stored app list on the next read. */
	public static boolean IsNeedRefreshAppList = false;
	/** Compare the stored app list with the installed apps once on the next read. */
	public static boolean IsNeedCheckAppList = true;
	public static boolean isShowIconMask = false;

	/**
	 * A rectangle read from a view's AbsoluteLayout position.
	 */
	public static class LayoutRect {
		public int left;
		public int top;
		/**
		 * right and bottom lie one past the box: GetRect sets them to left + width and top +
		 * height.
		 */
		public int right;
		public int bottom;
		public int width;
		public int height;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		pm = getPackageManager();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The scale is set here from the application's resources, so Ratio and the cached ints are
		// valid before any activity calls GetScreenSize.
		setScreenSize(dm.widthPixels, dm.heightPixels, dm);
		decorWallpaperPath = appDir("wallpaper");
		decorCachePath = appDir("decor_cache");
		CurrentAppPath = appDir("apps");
	}

	public static Setting getInstance() {
		return instance;
	}

	/**
	 * A folder in the app's external files area, or in its internal files when there is no
	 * external storage. The folder is created.
	 */
	private String appDir(String name) {
		File dir = null;
		try {
			// getExternalFilesDir gives null when shared storage is unavailable; that case and any
			// exception fall back to the internal files folder.
			dir = getExternalFilesDir(name);
		} catch (Exception e) {
		}
		if (dir == null) {
			dir = new File(getFilesDir(), name);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** Reads the real screen size of the activity's display. */
	public static void GetScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Every scale and cached int is recomputed, so values read before this call may be stale.
		setScreenSize(dm.widthPixels, dm.heightPixels, dm);
	}

	/**
	 * One layout unit is one dp. Text sizes get the same scale in sp, so text stays in proportion
	 * to the boxes placed with Ratio even when the user enlarges the system font.
	 */
	private static void setScreenSize(int width, int height, DisplayMetrics dm) {
		ScreenWidth = width;
		ScreenHeight = height;
		// A zero density falls back to 1, since it would otherwise make every Ratio result 0.
		layoutScale = dm.density > 0 ? dm.density : 1f;
		// fontScale cancels the user's font size. At density 3 and scaledDensity 3.9, fontScale is
		// about 0.77, so RatioFont(14) gives 10.77 sp, which the platform draws at 10.77 × 3.9 =
		// 42 px: the same 14 × 3 that Ratio uses.
		fontScale = dm.scaledDensity > 0 ? dm.density / dm.scaledDensity : 1f;
		int2 = Ratio(2);
		int3 = Ratio(3);
		int5 = Ratio(5);
		int6 = Ratio(6);
		int7 = Ratio(7);
		int9 = Ratio(9);
		int10 = Ratio(10);
		int12 = Ratio(12);
		int15 = Ratio(15);
		int20 = Ratio(20);
		int30 = Ratio(30);
		int36 = Ratio(36);
		int200 = Ratio(200);
		int210 = Ratio(210);
	}

	/** Layout units to pixels. */
	public static int Ratio(int value) {
		// Rounds to the nearest pixel: at density 1.5, Ratio(3) is 4.5, rounded to 5, and Ratio(7)
		// is 10.5, rounded to 11.
		return Math.round(value * layoutScale);
	}

	/** A text size for TextView.setTextSize (sp). */
	public static float RatioFont(int size) {
		return size * fontScale;
	}

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value of key, or defValue when it was never set. */
	public static String GetConfig(Context context, String key, String defValue) {
		return config(context).getString(key, defValue);
	}

	public static void SetConfig(Context context, String key, String value) {
		// apply saves in the background, but a GetConfig right after already sees the new value,
		// because the in-memory copy is updated at once.
		config(context).edit().putString(key, value).apply();
	}

	/** UTF-8 form encoding (a space becomes "+"); null gives "". */
	public static String UrlEncode(String s) {
		if (s == null) {
			return "";
		}
		try {
			// For example, "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Removes every leading and trailing copy of mark from s. */
	public static String DealTrim(String s, String mark) {
		// An empty mark must be refused: every string starts with it, so the loops below would
		// never end.
		if (s == null || TextUtils.isEmpty(mark)) {
			return s;
		}
		// For s "//a/b//" and mark "/" the result is "a/b"; for s "aaa" and mark "aa" only one
		// copy is removed, leaving "a".
		while (s.startsWith(mark)) {
			s = s.substring(mark.length());
		}
		while (s.endsWith(mark)) {
			s = s.substring(0, s.length() - mark.length());
		}
		return s;
	}

	/**
	 * Loads the font file stored under "DecorCurrentFont" into ThemeFontTypeface. An empty
	 * setting, a missing file or an unreadable font leaves the system font (null).
	 */
	public static void loadFont(Context context) {
		Typeface typeface = null;
		String path = GetConfig(context, "DecorCurrentFont", "");
		// isFile keeps a missing path, or a folder, from reaching createFromFile.
		if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
			try {
				typeface = Typeface.createFromFile(path);
			} catch (Exception e) {
				typeface = null;
			}
		}
		// Assigned once at the end, so every failed path leaves null; Fonted views read the font
		// in their constructors, so only those built after this call pick it up.
		ThemeFontTypeface = typeface;
	}

	/** Tells the user that the request about to start has no network. */
	public static void showToast(Context context) {
		// Only warns: it does not stop the request, and it shows nothing when a network is
		// available.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
	}

	public static void ShowCommonMessage(Context context, String message) {
		// A null context or message is ignored, so callers can pass an exception's message
		// directly.
		if (context != null && message != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/** Hides the soft keyboard opened for view. */
	public static void closeBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// view supplies the window token; a null view or a missing service does nothing.
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Empties the android-query file cache. */
	public static void cleanAQCache(Context context) {
		AQUtility.cleanCacheAsync(context);
	}

	/**
	 * Drops the installed theme and the chosen font and returns to the built-in look. It is also
	 * the way out when memory runs short while building themed views.
	 */
	public static void ReSetOriginal(Context context) {
		// Only these fields change, so views already built keep their font and theme drawables
		// until they are rebuilt.
		ThemePackage = "";
		DefaultScreenLoader = "";
		ThemeFontTypeface = null;
		// System.gc only asks the runtime to collect; the collection may run later or not at all.
		System.gc();
	}

	/**
	 * Decodes an image file, sampled down so that it is not much larger than width x height (0
	 * means no limit). Null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getBmpFromFile(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode reads only the image size. A file that cannot be decoded leaves
			// outWidth and outHeight at -1, so no sampling happens and the second decode returns
			// null.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			if (width > 0 && height > 0) {
				// Doubles the sample while both sides stay at least the target. A 4000 × 3000
				// image for 1000 × 750 goes to 2, then 4 (1000 × 750), and stops before 8 (500 ×
				// 375), so the result is never smaller than asked.
				while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** Decodes a bitmap resource; null when it cannot be read. */
	public static Bitmap readBitMap(Context context, int resId) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			// The resource stream is closed on every path, including failed decodes.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Decodes the app's drawable named resName, scaled to width pixels with its aspect kept (width
	 * 0 or less keeps the size). Null when there is no such drawable.
	 */
	public static Bitmap readBitMap(Context context, String resName, int width) {
		int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		// getIdentifier returns 0 when the app has no drawable of that name.
		if (resId == 0) {
			return null;
		}
		Bitmap bitmap = readBitMap(context, resId);
		if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
			return bitmap;
		}
		// The height keeps the aspect: 200 × 100 scaled to width 50 gives 25. Math.max keeps very
		// flat images at least 1 pixel high (1000 × 1 to width 100 would give 0), because
		// createScaledBitmap refuses a height of 0.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		try {
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (OutOfMemoryError e) {
			// Without memory for the scaled copy, the unscaled bitmap is returned.
			return bitmap;
		}
	}

	/** Resources of the installed theme, or null when no theme is set or it cannot be opened. */
	private static Resources themeResources(Context context) {
		if (TextUtils.isEmpty(ThemePackage)) {
			return null;
		}
		try {
			// createPackageContext throws when the theme package is not installed; that becomes
			// null, so callers fall back to the built-in resources.
			return context.createPackageContext(ThemePackage, Context.CONTEXT_IGNORE_SECURITY)
					.getResources();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The theme's drawable with the same name as resId, or null when no theme supplies one.
	 */
	public static Drawable readDrawableFromTheme(Context context, int resId) {
		Resources res = themeResources(context);
		if (res == null) {
			return null;
		}
		try {
			// The theme is matched by resource name, not by id, because the theme package numbers
			// its own resources: the entry name of resId in this app is looked up as a drawable in
			// the theme.
			String name = context.getResources().getResourceEntryName(resId);
			int id = res.getIdentifier(name, "drawable", ThemePackage);
			return id == 0 ? null : res.getDrawable(id);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** The theme's colour named key, or defColor when no theme supplies one. */
	public static int GetColorConfigFromTheme(Context context, String key, int defColor) {
		Resources res = themeResources(context);
		if (res == null) {
			return defColor;
		}
		try {
			int id = res.getIdentifier(key, "color", ThemePackage);
			return id == 0 ? defColor : res.getColor(id);
		} catch (Exception e) {
			return defColor;
		}
	}

	/** Layout params placing a view at (x, y) with size w x h. */
	public static AbsoluteLayout.LayoutParams CreateLayoutParams(int x, int y, int w, int h) {
		// AbsoluteLayout.LayoutParams takes width and height first; this helper takes the position
		// first.
		return new AbsoluteLayout.LayoutParams(w, h, x, y);
	}

	/** Adds view at (x, y); a width or height of 0 or less wraps the content. */
	private static void addAt(ViewGroup parent, View view, int x, int y, int w, int h) {
		// Any value of 0 or less becomes WRAP_CONTENT, so MATCH_PARENT cannot be requested through
		// this helper.
		parent.addView(view, CreateLayoutParams(x, y,
				w > 0 ? w : ViewGroup.LayoutParams.WRAP_CONTENT,
				h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Adds an image stretched over the given box. */
	public static ImageView AddImageView(Context context, ViewGroup parent, int resId, int x, int y,
			int w, int h) {
		ImageView view = new ImageView(context);
		// FIT_XY stretches the image to fill the box without keeping its aspect.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageResource(resId);
		addAt(parent, view, x, y, w, h);
		return view;
	}

	public static TextView AddTextView(Context context, ViewGroup parent, String text, int x, int y,
			int w, int h) {
		TextView view = new TextView(context);
		view.setText(text);
		addAt(parent, view, x, y, w, h);
		return view;
	}

	public static EditText AddEditText(Context context, ViewGroup parent, String text, int x, int y,
			int w, int h) {
		EditText view = new EditText(context);
		view.setText(text);
		addAt(parent, view, x, y, w, h);
		return view;
	}

	public static AlwaysMarqueeTextView AddAlwaysMarqueeTextView(Context context, ViewGroup parent,
			String text, int x, int y, int w, int h) {
		AlwaysMarqueeTextView view = new AlwaysMarqueeTextView(context);
		view.setText(text);
		addAt(parent, view, x, y, w, h);
		return view;
	}

	/** Adds a themed dialog button at (x, y); its width follows its text. */
	public static TextButton AddWindowButton(Context context, AbsoluteLayout parent, int iconRes,
			String text, int x, int y) {
		TextButton button = new TextButton(context, iconRes, text, true,
				CreateLayoutParams(x, y, 0, Ratio(52)));
		parent.addView(button);
		return button;
	}

	/**
	 * The box a view was placed in on its AbsoluteLayout; a view with other layout params reports
	 * its laid-out position. A wrapped size reads the measured size.
	 */
	public static LayoutRect GetRect(View view) {
		LayoutRect rect = new LayoutRect();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams) {
			AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
			rect.left = alp.x;
			rect.top = alp.y;
			// WRAP_CONTENT and MATCH_PARENT are negative, so those sizes read the measured size,
			// which is 0 until the view has been measured.
			rect.width = alp.width >= 0 ? alp.width : view.getMeasuredWidth();
			rect.height = alp.height >= 0 ? alp.height : view.getMeasuredHeight();
		} else {
			rect.left = view.getLeft();
			rect.top = view.getTop();
			rect.width = view.getWidth();
			rect.height = view.getHeight();
		}
		rect.right = rect.left + rect.width;
		rect.bottom = rect.top + rect.height;
		return rect;
	}

	/** Width in pixels of text drawn at textSize sp. */
	public static int GetTextViewWidth(Context context, String text, float textSize) {
		if (text == null) {
			return 0;
		}
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics()));
		// Rounded up so that a box sized to this width does not cut off the last pixel of text;
		// textSize is converted from sp with the current display metrics, so the result follows
		// the user's font size.
		return (int) Math.ceil(paint.measureText(text));
	}
}
