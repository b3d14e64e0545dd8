/*
 * Cancel button of the download-failure prompt: it only cancels the prompt and starts no new
 * download.
 */
package com.miraria.control;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
	final DownloadCallback callback;

	RetryCancelListener(DownloadCallback downloadCallback) {
		this.callback = downloadCallback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
