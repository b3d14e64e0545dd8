/*
 * Confirm button of the download-failure prompt: it reruns the download with the original context,
 * URL and message and the already resolved local path.
 */
package com.miraria.control;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
	final DownloadCallback callback;

	RetryListener(DownloadCallback downloadCallback) {
		this.callback = downloadCallback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.callback.downloader.download(this.callback.context, this.callback.url, this.callback.message, this.callback.filePath);
	}
}
