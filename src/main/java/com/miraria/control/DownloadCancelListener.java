/*
 * Cancel button of the download progress dialog: it cancels the HTTP request, if one was started,
 * then cancels the dialog itself.
 */
package com.miraria.control;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final FileDownloader downloader;

	DownloadCancelListener(FileDownloader fileDownloader) {
		this.downloader = fileDownloader;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		if (this.downloader.downloadHandler != null) {
			this.downloader.downloadHandler.cancel(true);
		}
		dialogInterface.cancel();
	}
}
