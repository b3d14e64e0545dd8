/*
 * Decides what a tap on the main app's status text does from the text it shows and from whether a
 * download task exists yet: install, open, start, pause or resume. The task is created at the
 * first start and kept in this listener, so later taps control the same download.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.DownloadTask;
import com.oa.eastfirst.util.FileUtil;

/**
 * The main app's button on the special version's apps page (its state text): the first tap
 * downloads the manifest's DownloadUrl (InstallDownloadListener shows the progress and installs
 * the file), later taps pause and continue it; once loaded it installs or opens the file, as the
 * extra app's AdButtonClickListener does.
 */
class AppDetailActionClickListener implements View.OnClickListener {
    /**
     * Supplies the status text, the context, the install record and the download URL, all set in
     * AppDetailView's constructor.
     */
    final AppDetailView owner;
    private DownloadTask downloadTask;

    AppDetailActionClickListener(AppDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The text doubles as the state: matching it against the install and open strings shows
        // which stage the download has reached.
        String text = owner.statusText.getText().toString();
        if (text.equals(owner.context.getString(R.string.com_install))) {
            FileUtil.installApk(owner.context, owner.installInfo.getApkPath());
        } else if (text.equals(owner.context.getString(R.string.recom_app_open))) {
            FileUtil.openFile(owner.context, owner.installInfo.getApkPath());
        } else if (downloadTask == null) {
            // Set before the download starts, so that AppDetailView.handleMessage accepts the main
            // app's progress messages.
            AppDetailView.mainDownloaded = true;
            owner.statusText.setText(owner.context.getString(R.string.downloading) + "(0%)");
            downloadTask = new DownloadTask(owner.context, owner.downloadUrl, true);
            downloadTask.setDownloadListener(new InstallDownloadListener(this));
            downloadTask.startDownloadIfAllowed();
        } else if (!downloadTask.isPaused() && !downloadTask.isStopped()) {
            downloadTask.togglePause();
            owner.statusText.setText(R.string.contuned);
        } else {
            owner.statusText.setText(owner.context.getString(R.string.downloading));
            downloadTask.resumeDownload();
        }
    }
}
