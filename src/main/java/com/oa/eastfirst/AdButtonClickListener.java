/*
 * Handles taps on the ad's download button by choosing an action from the button's current label:
 * install the downloaded file, open it, launch the installed package, send a non-APK link to a web
 * view through a broadcast, or start, pause or resume a download. All state lives on the owning
 * view, reached through the AdInfoLoadCallback, whose onSuccess must already have filled in
 * adInfo. A new download gets an AdDownloadListener, which relabels the button as the task reports
 * back, so later taps take a different branch.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.DownloadTask;
import com.oa.eastfirst.util.FileUtil;

class AdButtonClickListener implements View.OnClickListener {
    private boolean clicked;
    final AdInfoLoadCallback parent;

    AdButtonClickListener(AdInfoLoadCallback parent) {
        this.parent = parent;
        clicked = false;
    }

    @Override
    public void onClick(View v) {
        // Labels are compared with resource strings, so any code that sets this button's text
        // decides what the next tap does.
        if (parent.owner.buttonText.getText() != null
                && parent.owner.buttonText.getText().equals(
                        parent.owner.context.getString(R.string.com_install))) {
            if (clicked == false) {
                FileUtil.installApk(parent.owner.context,
                        parent.owner.adInfo.getApkPath());
            }
            clicked = false;
        } else if (parent.owner.buttonText.getText() != null
                && parent.owner.buttonText.getText().equals(
                        parent.owner.context.getString(R.string.recom_app_open))) {
            FileUtil.openFile(parent.owner.context,
                    parent.owner.adInfo.getApkPath());
        } else if (parent.owner.buttonText.getText() != null
                && parent.owner.buttonText.getText().equals(
                        parent.owner.context.getString(R.string.com_install_run))) {
            if (clicked == false) {
                FileUtil.launchApp(parent.owner.context,
                        parent.owner.adInfo.getPackageName());
            }
            clicked = false;
        } else if (!parent.owner.adInfo.getUrl().toLowerCase().endsWith(".apk")) {
                Intent broadcastIntent = new Intent("com.dftt.addwebview");
                String adUrl = parent.owner.adInfo.getUrl();
                broadcastIntent.putExtra("url", MainActivity.processUrl(adUrl, parent.owner.context));
                parent.owner.context.sendBroadcast(broadcastIntent);
        } else {
            // A running task is paused and labelled contuned. A paused or stopped task gets back
            // the saved status, or downloading (0%) when none is saved, and is resumed.
            if (parent.owner.downloadTask != null) {
                if (parent.owner.downloadTask
                        .isPaused() == false
                        && parent.owner.downloadTask
                                .isStopped() == false) {
                    parent.owner.downloadTask
                            .togglePause();
                    parent.owner.buttonText
                            .setText(R.string.contuned);
                } else {
                    parent.owner.buttonText
                            .setText(TextUtils
                                    .isEmpty(parent.owner.savedStatus) ?

                            parent.owner.context
                                            .getString(R.string.downloading)
                                            + "(0%)"
                                    : parent.owner.savedStatus);
                    parent.owner.downloadTask
                            .resumeDownload();
                }
            }
            // Reached only when there is no task yet. The progress bar and label start at 0%
            // before the task starts.
            if (parent.owner.downloadTask == null) {
                parent.owner.downloadButton
                        .setProgress(0);
                parent.owner.buttonText
                        .setText(parent.owner.context
                                .getString(R.string.downloading)
                                + "(0%)");
                // Set when a download starts; AdDownloadListener.onError clears it once a file
                // path is known.
                AppDetailView.extraDownloaded = true;
                parent.owner.downloadTask = new DownloadTask(
                        parent.owner.context,
                        parent.owner.adInfo.getUrl(),
                        true);
                parent.owner.downloadTask
                        .setDownloadListener(new AdDownloadListener(
                                this));
                parent.owner.downloadTask
                        .startDownloadIfAllowed();
            }
        }
    }
}
