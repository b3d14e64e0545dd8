/*
 * Static helpers that hand work to system services: the download manager, the package manager's
 * launch intents, and ACTION_VIEW intents. Each one returns quietly, or shows a toast, when its
 * target is missing.
 */
package com.miraria.mobiletool;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Actions the dialogs start: download an app, launch an installed app, act on text entered.
 */
public class AppActions {

	/**
	 * Downloads url with the system download manager into the public Download folder, shown
	 * under name, and notifies when it completes.
	 */
	public static void downloadApp(Context context, String name, String url) {
		try {
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle(name);
			request.setNotificationVisibility(
					DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// When the last path segment gives no file name, the file goes to the download
			// manager's default location.
			String file = uri.getLastPathSegment();
			if (!TextUtils.isEmpty(file)) {
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
			}
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			if (manager != null) {
				manager.enqueue(request);
			}
		} catch (Exception e) {
			// Any failure, such as a URL scheme the download manager refuses, becomes a toast; a
			// null message shows nothing.
			Setting.ShowCommonMessage(context, e.getLocalizedMessage());
		}
	}

	/** Starts the package's launcher activity; nothing happens when it is not installed. */
	public static void launchPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		// Required because context may be a non-activity context, such as the Setting application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// An ActivityNotFoundException is dropped, which matches the not-installed case above.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Opens input as an address (such as a web or market link) in the app that handles it; input
	 * no app handles is ignored.
	 */
	public static void handleInput(Context context, String input) {
		if (TextUtils.isEmpty(input)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(input.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checking for a handler first keeps an unhandled address from throwing
		// ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		}
	}
}
