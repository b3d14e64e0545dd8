/*
 * Static helpers for the decoration screens: status-bar sizing and translucency, and the font
 * flow. In that flow applyFont finds or downloads a .ttf under fontDir, FontDownloadCallback
 * checks the result, and useFont stores the path in Setting and restarts the main screen with an
 * event naming it.
 */
package com.ixrinix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.miraria.R;
import com.miraria.mobiletool.Setting;

import java.io.File;

/**
 * Window and event helpers of the decoration center: the status bar, and handing a chosen font to
 * the main screen.
 */
public class WindowHelper {

	/** The activity that reads the "Para" extra in onCreate and applies it. */
	private static final String MAIN_ACTIVITY = "com.oa.eastfirst.MainActivity";
	/** Prefix of the event that carries a font file path, or "Delete" for the system font. */
	private static final String FONT_EVENT = "DecorCurrentFont_";

	/** Height in pixels of the system status bar; 0 when the system does not say. */
	public static int getStatusBarHeight(Activity activity) {
		// Looks up the framework's own dimension by name; getIdentifier returns 0 when it is
		// missing.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Lets the content draw under a translucent status bar (API 19 and up); the caller leaves room
	 * for it with getStatusBarHeight.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void applyTransparentStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR-ing keeps every window flag that is already set.
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		win.setAttributes(winParams);
	}

	/**
	 * Brings the main screen back with the event in its "Para" extra. The main screen above this
	 * one is finished and created again, so it applies the event in onCreate.
	 */
	public static void sendEvent(Context context, String para) {
		Intent intent = new Intent();
		intent.setClassName(context, MAIN_ACTIVITY);
		intent.putExtra("Para", para);
		// NEW_TASK is needed when context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Makes the font called name the current font. url is the font's preview image; the font file
	 * lies beside it under the same name with the extension ".ttf". A font already downloaded is
	 * applied at once; otherwise it is downloaded first, and a failed download changes nothing.
	 */
	public static void applyFont(Context context, String name, String url) {
		if (name == null || url == null) {
			return;
		}
		// Characters that file names may not hold become underscores, so a name like a/b is stored
		// as a_b.ttf.
		File fontFile = new File(fontDir(context), name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".ttf");
		// An empty file counts as missing and is fetched again.
		if (fontFile.isFile() && fontFile.length() > 0) {
			useFont(context, fontFile);
			return;
		}
		int dot = url.lastIndexOf('.');
		// Only a dot after the last slash counts as an extension: a/kai.png becomes a/kai.ttf,
		// while dir.v2/kai becomes dir.v2/kai.ttf.
		String fontUrl = (dot > url.lastIndexOf('/') ? url.substring(0, dot) : url) + ".ttf";
		// The download writes into fontFile itself, so the callback's target is the same file.
		new AQuery(context).download(fontUrl, fontFile, new FontDownloadCallback(context, fontFile));
	}

	/** Stores the font file as the current font and tells the main screen. */
	static void useFont(Context context, File fontFile) {
		String path = fontFile.getAbsolutePath();
		// The path is stored before the main screen is restarted, so it is in place when the event
		// arrives.
		Setting.SetConfig(context, "DecorCurrentFont", path);
		Setting.loadFont(context);
		sendEvent(context, FONT_EVENT + path);
	}

	private static File fontDir(Context context) {
		File dir = null;
		try {
			// getExternalFilesDir can return null when external storage is unavailable; the app's
			// internal files folder is used then.
			dir = context.getExternalFilesDir("fonts");
		} catch (Exception e) {
		}
		if (dir == null) {
			dir = new File(context.getFilesDir(), "fonts");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Applies the downloaded font file, or removes what was written and tells the user when the
	 * download failed.
	 */
	static class FontDownloadCallback extends AjaxCallback<File> {

		final Context context;
		final File target;

		FontDownloadCallback(Context context, File target) {
			this.context = context;
			this.target = target;
		}

		@Override
		public void callback(String url, File file, AjaxStatus status) {
			// Only an HTTP 200 with a non-empty file counts as a download.
			if (status.getCode() == 200 && file != null && file.isFile() && file.length() > 0) {
				useFont(context, file);
			} else {
				// Deleting the file keeps a partly written one from being taken for a finished
				// font next time.
				target.delete();
				Toast.makeText(context, R.string.download_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
