/*
 * Progress callback for a FileDownloader's xUtils download, which keeps the downloader's progress
 * dialog up to date. Completion is handled in onLoading once the percentage reaches 100, and
 * onSuccess does nothing. At that point, if the file at the downloader's localPath exists, the
 * downloader's listener gets that path as event data. If the file is missing and a message was
 * given, a prompt offers to retry the same download.
 */
package com.miraria.control;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.miraria.R;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
	/**
	 * An empty message marks a silent download: there is no progress dialog and no retry prompt.
	 */
	final String message;
	final Context context;
	final String url;
	final String filePath;
	final FileDownloader downloader;

	DownloadCallback(FileDownloader fileDownloader, String message, Context context, String url, String filePath) {
		this.downloader = fileDownloader;
		this.message = message;
		this.context = context;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void onFailure(HttpException httpException, String s) {
		// A failed request only hides the progress dialog; no listener event and no retry prompt
		// follow.
		try {
			if (this.downloader.progressDialog != null) {
				this.downloader.progressDialog.hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLoading(long total, long current, boolean z) {
		// The percentage is truncated, e.g. current 512 of total 2048 gives 25, and it is shown as
		// "25%" after the message.
		int i = (int) ((((float) current) / ((float) total)) * 100.0f);
		String tip = i + "%";
		try {
			if (this.downloader.progressDialog != null) {
				this.downloader.progressDialog.setProgress(i);
				this.downloader.progressDialog.setMessage(this.message + this.context.getString(R.string.ex_download_message, tip));
			}
		} catch (Exception e) {

		}
		if (i == 100) {
			try {
				if (this.downloader.progressDialog != null) {
					this.downloader.progressDialog.dismiss();
				}
			} catch (Exception e2) {
			}
			if (new File(this.downloader.localPath).exists()) {
				ListenerHolder listenerHolder = new ListenerHolder();
				ListenerHolder.EventDispatcher eventDispatcher = listenerHolder.new EventDispatcher();
				eventDispatcher.addListener(this.downloader.listener);
				eventDispatcher.fireEvent(this.downloader.localPath);
			} else if (!this.message.equals("")) {
				try {
					new ThemedDialog(this.context)
							.setTitle(this.context.getString(R.string.Alarm))
							.setMessage(this.context.getString(R.string.download_failure))
							.setDialogIcon(R.drawable.icon_question)
							.setConfirmButton(this.context.getString(R.string.Confirm), new RetryListener(this))
							.setCancelButton(this.context.getString(R.string.Cancel), new RetryCancelListener(this))
							.show();
				} catch (Exception e3) {
				}
			}
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
	}
}
