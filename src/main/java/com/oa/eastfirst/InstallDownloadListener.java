/*
 * Passes download events for the main app to the AppDetailView behind an
 * AppDetailActionClickListener, mirroring what AdDownloadListener does for the ad. Progress goes
 * to the view's handler with what 1, and the first call stores its originalFileName argument in
 * mainApkSize. Errors and finishes relabel statusText and pass the file to FileUtil. The .apk test
 * uses owner.downloadUrl rather than a URL held in installInfo.
 */
package com.oa.eastfirst;

import android.os.Message;

import com.guangsu.browser.R;
import com.oa.eastfirst.entity.ApkInfo;
import com.oa.eastfirst.util.DownloadTask;
import com.oa.eastfirst.util.FileUtil;

class InstallDownloadListener implements DownloadTask.DownloadListener2 {
	final AppDetailActionClickListener owner;

	InstallDownloadListener(AppDetailActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(String url, String filename, String originalFileName,
			int currentProgress) {
		if (owner.owner.context != null) {
			if (AppDetailView.mainApkSize == null) {
				AppDetailView.mainApkSize = originalFileName;
			}

			Message msg = owner.owner.handler
					.obtainMessage();
			msg.arg1 = currentProgress;
			msg.obj = new String[] { filename, originalFileName };
			msg.what = 1;
			owner.owner.handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(String url, String filename) {
		// With a non-null filename, the error path still reads the package name, clears
		// mainDownloaded, stores the path, and installs or opens the file. Any exception is
		// swallowed.
		try {
			if (owner.owner.statusText != null) {
				if (owner.owner.context != null) {
					owner.owner.statusText
					.setText(R.string.install_running);
					if (filename != null) {
						ApkInfo apkInfo = FileUtil
								.getApkInfo(owner.owner.context, filename);
						if (owner.owner.installInfo != null) {
							if (apkInfo != null) {
								owner.owner.installInfo
										.setPackageName(apkInfo.getPkg());
							}
							AppDetailView.mainDownloaded = false;
							owner.owner.installInfo.setApkPath(filename);
							if (owner.owner.downloadUrl != null
									&& owner.owner.downloadUrl
											.endsWith(".apk")) {
								owner.owner.statusText
										.setText(R.string.com_install);
								FileUtil.installApk(
										owner.owner.context, filename);

							} else {
								owner.owner.statusText
										.setText(R.string.recom_app_open);
								FileUtil.openFile(
										owner.owner.context, filename);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onFinished(String url, String filename, String loaclfileName) {
		// Only "completely" counts as success. A completed download whose URL does not end in .apk
		// changes nothing, and any other value shows net_error.
		if (loaclfileName.equals("completely")) {
			if (owner.owner.downloadUrl != null
					&& owner.owner.downloadUrl.endsWith(".apk")) {
				owner.owner.statusText.setText(R.string.com_install);
				FileUtil.installApk(owner.owner.context,
						filename);

			}
		} else {
			owner.owner.statusText.setText(R.string.net_error);
		}
	}
}
