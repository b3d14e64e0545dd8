/*
 * Passes download events for the ad's file back to the owning AppDetailView, which it reaches
 * through AdButtonClickListener and then AdInfoLoadCallback. Progress goes to the view's handler
 * as a message and never touches widgets directly. The error and finish callbacks relabel the
 * button and hand the file to FileUtil to install or open. The first progress call also stores its
 * originalFileName argument in the shared static extraApkSize.
 */
package com.oa.eastfirst;

import android.os.Message;

import com.guangsu.browser.R;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.entity.ApkInfo;
import com.oa.eastfirst.util.DownloadTask;
import com.oa.eastfirst.util.FileUtil;

class AdDownloadListener implements DownloadTask.DownloadListener2 {
    final AdButtonClickListener parent;

    AdDownloadListener(AdButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(String url, String filename, String originalFileName,
            int currentProgress) {
        if (parent.parent.owner.context != null) {
            // Stored only while the field is null, so the first call's value stays for later
            // calls.
            if (AppDetailView.extraApkSize == null) {
                AppDetailView.extraApkSize = originalFileName;
            }
            Message msg = parent.parent.owner.handler
                    .obtainMessage();
            msg.arg1 = currentProgress;
            msg.obj = new String[] { filename, originalFileName };
            // The handler uses what 3 to tell ad progress from the main app's progress, which
            // InstallDownloadListener sends as 1. arg1 carries currentProgress and obj carries
            // both names.
            msg.what = 3;
            parent.parent.owner.handler
                    .sendMessage(msg);
        }
    }

    @Override
    public void onError(String url, String filename) {
        // Even on error, a non-null filename is treated as a usable file. The code reads its
        // package name, saves the URL under "url_gaosu", stores the path, then installs or opens
        // the file. Any exception is swallowed, leaving the label at install_running.
        try {
            if (parent.parent.owner.buttonText != null) {
                if (parent.parent.owner.context != null) {
                    parent.parent.owner.buttonText
                            .setText(R.string.install_running);
                    if (filename != null) {
                        ApkInfo apkInfo = FileUtil.getApkInfo(
                                parent.parent.owner.context, filename);
                        if (parent.parent.owner.adInfo != null) {
                            if (apkInfo != null) {
                                parent.parent.owner.adInfo
                                        .setPackageName(apkInfo.getPkg());
                            }
                            PrefsUtil.putString(parent.parent.owner.context,
                                    "url_gaosu", parent.parent.owner.adInfo.getUrl());
                            AppDetailView.extraDownloaded = false;
                            parent.parent.owner.adInfo
                                    .setApkPath(filename);
                            // The .apk check here is case-sensitive. A URL ending in .apk gets
                            // install and com_install; any other URL gets open and recom_app_open.
                            if (parent.parent.owner.adInfo
                                    .getUrl() != null
                                    && parent.parent.owner.adInfo
                                            .getUrl().endsWith(".apk")) {
                                parent.parent.owner.buttonText
                                        .setText(R.string.com_install);
                                FileUtil.installApk(
                                        parent.parent.owner.context,
                                        filename);
                            } else {
                                parent.parent.owner.buttonText
                                        .setText(R.string.recom_app_open);
                                FileUtil.openFile(
                                        parent.parent.owner.context,
                                        filename);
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
		// Only the value "completely" counts as a full download; anything else shows net_error. A
		// null value throws a NullPointerException on this call.
		if (loaclfileName.equals("completely")) {
            // A completed download whose URL does not end in .apk gets no action, and the label is
            // left as it was.
            if (parent.parent.owner.adInfo.getUrl() != null
                    && parent.parent.owner.adInfo
                            .getUrl().endsWith(".apk")) {
                parent.parent.owner.buttonText
                        .setText(R.string.com_install);
                FileUtil.installApk(
                        parent.parent.owner.context, filename);
            }
        } else {
            parent.parent.owner.buttonText
                    .setText(R.string.net_error);
        }
	}

}
