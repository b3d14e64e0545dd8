/*
 * Stateless static helpers over a Context. getImei tries the phone IMEI, then ANDROID_ID, then a
 * UUID kept in the device_helper preferences, and getUid returns the same value. The version,
 * screen and network queries read the package manager and system services, and formatTime labels
 * visit times. share and the addShortcut overloads build intents; every addShortcut goes through
 * installShortcut, which pins through ShortcutManager or falls back to the launcher broadcast.
 */
package com.cyralin.framework.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.guangsu.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Device and app facts (identifiers, versions, screen, network) and a few device actions:
 * sharing a link, adding a home-screen shortcut, saving a bitmap.
 */
public class DeviceHelper {

	/**
	 * File and key of the generated id; renaming them would give devices that rely on it a new id.
	 */
	private static final String ID_PREFS = "device_helper";
	private static final String KEY_DEVICE_ID = "device_id";
	/** The ANDROID_ID that many devices of one old Android release share. */
	private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

	/**
	 * The phone's IMEI when the app may read it. Otherwise the ANDROID_ID, or failing that a
	 * random id stored on first use, so the value stays the same across launches. Never empty.
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			// Without READ_PHONE_STATE the telephony service is not asked at all.
			if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					id = tm.getDeviceId();
				}
			}
		} catch (Exception e) {
			// Any failure, such as a SecurityException from getDeviceId, counts as having no IMEI.
			id = null;
		}
		// Example: an emulator that reports 000000000000000 is rejected here, and the ANDROID_ID
		// is tried next.
		if (isUsableId(id)) {
			return id;
		}
		id = getAndroidId(context);
		if (isUsableId(id) && !BROKEN_ANDROID_ID.equals(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences(ID_PREFS, Context.MODE_PRIVATE);
		id = prefs.getString(KEY_DEVICE_ID, null);
		if (TextUtils.isEmpty(id)) {
			// The UUID text without its four dashes: 32 hex characters.
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is on disk before it is returned.
			prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	/** An id made only of zeros is what emulators and some devices report instead of none. */
	private static boolean isUsableId(String id) {
		// matches must match the whole string, so 000 is rejected but 0a0 passes.
		return !TextUtils.isEmpty(id) && !id.matches("0+");
	}

	/** The user id sent with account requests: this device's id. */
	public static String getUid(Context context) {
		return getImei(context);
	}

	/** Settings.Secure.ANDROID_ID, or "" when the system has none. */
	public static String getAndroidId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			id = null;
		}
		return id != null ? id : "";
	}

	/** Android release, e.g. "6.0". */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** versionName from the manifest, or "" when it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The manifest may have no versionName, hence the null check.
			return info.versionName != null ? info.versionName : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Like getAppVersion and getSoftVersion, another name for getVersionName.
	 */
	public static String getVersion(Activity activity) {
		return getVersionName(activity);
	}

	public static String getAppVersion(Activity activity) {
		return getVersionName(activity);
	}

	public static String getSoftVersion(Context context) {
		return getVersionName(context);
	}

	public static int getScreenWidth(Context context) {
		// Pixels across the display in its current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** True when the active network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			// Null when no network is active, which counts as offline.
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A visit time in milliseconds (as text) shown as "today HH:mm", "yesterday HH:mm" or
	 * "yyyy-MM-dd HH:mm", the first two with the app's words for today and yesterday. Text that is
	 * not a number comes back unchanged.
	 */
	public static String formatTime(String time, Context context) {
		long millis;
		try {
			// A null time also throws here and returns "" below; "abc" comes back as "abc".
			millis = Long.parseLong(time.trim());
		} catch (Exception e) {
			return time != null ? time : "";
		}
		Date date = new Date(millis);
		// The formats use the default time zone, the same one the Calendar below uses.
		String clock = new SimpleDateFormat("HH:mm").format(date);
		Calendar day = Calendar.getInstance();
		// Rolls the calendar back to midnight to get the start of today.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long todayStart = day.getTimeInMillis();
		// Stepping back one calendar day, not 24 hours, keeps month ends and clock changes right.
		day.add(Calendar.DAY_OF_MONTH, -1);
		long yesterdayStart = day.getTimeInMillis();
		// Example: at 10:00, a time at 08:15 today gives today 08:15, 23:30 the day before gives
		// yesterday 23:30, and anything earlier gives the full date. Times in the future also
		// count as today.
		if (millis >= todayStart) {
			return context.getString(R.string.today) + " " + clock;
		}
		if (millis >= yesterdayStart) {
			return context.getString(R.string.yesterday) + " " + clock;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/** Offers title and url to the apps that can send text. */
	public static void share(Activity activity, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// With title "News" and url u the text is "News u"; a null title leaves only the url.
		intent.putExtra(Intent.EXTRA_TEXT, (title != null ? title + " " : "") + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/** Writes bitmap as a PNG file at path, creating the folder. */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// The mkdirs result is not checked; if the folder is still missing, opening the stream
			// throws IOException to the caller.
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closed in finally, so the file handle is freed even when compress throws.
			out.close();
		}
	}

	/** A shortcut that opens url in activity class cls, with an icon resource. */
	public static void addShortcut(Activity activity, Class<?> cls, String url, String title, int iconRes) {
		Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// An explicit class, so the shortcut always opens in cls.
		target.setClass(activity, cls);
		installShortcut(activity, target, url, title, null, iconRes);
	}

	/** A shortcut that opens url in activity class cls, with a bitmap icon. */
	public static void addShortcut(Activity activity, Class<?> cls, String url, String title, Bitmap icon) {
		Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		target.setClass(activity, cls);
		installShortcut(activity, target, url, title, icon, 0);
	}

	/** A shortcut that opens url in whatever app the system picks for it. */
	public static void addShortcut(Activity activity, String url, String title, Bitmap icon) {
		Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// No component or package is set: the system resolves the url at launch.
		installShortcut(activity, target, url, title, icon, 0);
	}

	/** A shortcut that opens url in this app, with the app's icon. */
	public static void addShortcut(Context context, String title, String url) {
		Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Restricting the intent to this package keeps the url inside the app.
		target.setPackage(context.getPackageName());
		installShortcut(context, target, url, title, null, context.getApplicationInfo().icon);
	}

	/**
	 * Sends the launcher's INSTALL_SHORTCUT broadcast; on Android 8 and later, where launchers
	 * ignore it, asks the ShortcutManager to pin the shortcut instead.
	 */
	private static void installShortcut(Context context, Intent target, String url, String title,
			Bitmap icon, int iconRes) {
		// An empty or null title falls back to the url as the label.
		String label = !TextUtils.isEmpty(title) ? title : url;
		// The shortcut is started from the launcher, outside the app's tasks, which needs
		// NEW_TASK; CLEAR_TOP finishes activities above an existing instance of the target.
		target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager manager = context.getSystemService(ShortcutManager.class);
			if (manager != null && manager.isRequestPinShortcutSupported()) {
				// The id comes from the url's hash, so pinning the same url again asks for the
				// same shortcut id.
				ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "url_" + url.hashCode())
						.setShortLabel(label)
						.setIntent(target);
				// A bitmap wins over a resource; with neither, no icon is set.
				if (icon != null) {
					builder.setIcon(Icon.createWithBitmap(icon));
				} else if (iconRes != 0) {
					builder.setIcon(Icon.createWithResource(context, iconRes));
				}
				// The null argument asks for no callback once the user confirms the pin.
				manager.requestPinShortcut(builder.build(), null);
				// Returning here keeps the broadcast from being sent as well; without pin support
				// the code falls through to it.
				return;
			}
		}
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		// Asks the launcher not to add a second icon for this shortcut.
		add.putExtra("duplicate", false);
		if (icon != null) {
			add.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		} else if (iconRes != 0) {
			add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, iconRes));
		}
		context.sendBroadcast(add);
	}
}
