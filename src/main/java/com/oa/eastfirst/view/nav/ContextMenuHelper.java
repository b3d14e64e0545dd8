/*
 * Builds a WebView context menu for long-pressed images and saves the image when its download item
 * is chosen. onCreateContextMenu reads the WebView hit-test result. For image hits it inflates the
 * browsercontext menu, hides the unrelated groups, titles the menu with the image URL and attaches
 * a DownloadMenuListener. That listener captures the activity, the URL and the private-browsing
 * flag at menu creation. On click, inline data is written straight to a file and registered with
 * DownloadManager, while any other URL is handed to DownloadThread.
 */
package com.oa.eastfirst.view.nav;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.guangsu.browser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContextMenuHelper {

	/**
	 * Used for menu inflation and passed on to each DownloadMenuListener for system services and
	 * the downloads directory.
	 */
	private Activity activity;

	public ContextMenuHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// Only WebView image hits, of type IMAGE or SRC_IMAGE_ANCHOR, get items. Unknown,
		// edit-text and all other hit types return before inflating, so nothing is added to the
		// menu.
		if (v instanceof WebView) {
			WebView webView = (WebView) v;
			WebView.HitTestResult result = webView.getHitTestResult();
			if (result == null)
				return;
			int type = result.getType();

			if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
				return;
			}
			if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
				return;
			}

			if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				activity.getMenuInflater().inflate(R.menu.browsercontext, menu);

				String url = result.getExtra();
				menu.setGroupVisible(R.id.PHONE_MENU, false);
				menu.setGroupVisible(R.id.EMAIL_MENU, false);
				menu.setGroupVisible(R.id.GEO_MENU, false);
				menu.setGroupVisible(R.id.ANCHOR_MENU, false);
				// Inside this branch the IMAGE_MENU condition always holds and the
				// SELECT_TEXT_MENU condition never does, so only the image group is visible.
				menu.setGroupVisible(R.id.IMAGE_MENU, type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
				menu.setGroupVisible(R.id.SELECT_TEXT_MENU, type == WebView.HitTestResult.SRC_ANCHOR_TYPE
						|| type == WebView.HitTestResult.PHONE_TYPE
						|| type == WebView.HitTestResult.EMAIL_TYPE
						|| type == WebView.HitTestResult.GEO_TYPE);

				// Both image types reach a case that titles the menu with the URL from getExtra.
				switch (type) {
					case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
					case WebView.HitTestResult.SRC_ANCHOR_TYPE:
						menu.setHeaderTitle(url);
						break;
					case WebView.HitTestResult.IMAGE_TYPE:
						menu.setHeaderTitle(url);
						break;
				}

				// Expects the inflated browsercontext menu to contain download_context_menu_id.
				// The private-browsing state is read now, at menu creation, not when the item is
				// clicked.
				MenuItem downloadContext = menu.findItem(R.id.download_context_menu_id);
				downloadContext.setOnMenuItemClickListener(new DownloadMenuListener(activity, url, webView.isPrivateBrowsingEnabled()));
			}
		}

	}

	/**
	 * Returns false so selections are not consumed here; the download item is handled by its own
	 * click listener.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * activity and url are package-visible because DownloadThread reads them directly from this
	 * listener.
	 */
	static class DownloadMenuListener implements MenuItem.OnMenuItemClickListener {
		Activity activity;
		String url;
		private boolean privateBrowsing;

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// When DownloadContent.isInlineData accepts the URL, its content is written
			// synchronously on the calling thread; any other URL starts a DownloadThread.
			// Returning true marks the click as handled.
			if (DownloadContent.isInlineData(url)) {
				saveFile();
			} else {
				DownloadThread downloadThread = new DownloadThread(this);
				downloadThread.start();
			}
			return true;
		}

		public DownloadMenuListener(Activity activity, String url, boolean privateBrowsing) {
			this.activity = activity;
			this.url = url;
			this.privateBrowsing = privateBrowsing;
		}

		/**
		 * Writes the link's content to a file and registers it with the download manager.
		 */
		private void saveFile() {
			// Starts as null so the finally block closes only a stream that was actually opened.
			FileOutputStream out = null;
			DownloadContent content = null;
			try {
				content = new DownloadContent(url);
				File file = createDownloadFile(content);
				out = new FileOutputStream(file);
				byte[] bytes = content.getData();
				out.write(bytes);
				DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
				// Registers the already-written file by name and absolute path, with the activity
				// title as description, its MIME type and the byte length from getData.
				downloadManager.addCompletedDownload(
						file.getName(),
						activity.getTitle().toString(),
						false,
						content.getMimeType(),
						file.getAbsolutePath(),
						content.getData().length,
						false);
			} catch (IOException e) {

			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}

		/**
		 * Names the file prefix with the yyyy-MM-dd-HH-mm-ss- pattern and takes the suffix from
		 * the MIME type, so image/png gives ".png" and an unmapped type gives ".dat".
		 * createTempFile inserts random characters between prefix and suffix, so two saves in the
		 * same second get distinct names in the app's external Downloads directory.
		 */
		private File createDownloadFile(DownloadContent content) throws IOException {
			File file = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-").format(new Date());
			String mimeType = content.getMimeType();
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String dot = mimeTypeMap.getExtensionFromMimeType(mimeType);
			if (dot == null)
				dot = "dat";
			return File.createTempFile(date, "." + dot, file);
		}

	}
}
