/*
 * Receives the result of a wallpaper download started by WallpaperClickListener. The progress
 * indicator is hidden first, on every result. Only an HTTP 200 with the file present saves the
 * image URL and starts DecorCenter's crop intent on that file with request code 1111.
 */
package com.ixrinix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.miraria.mobiletool.Setting;

import java.io.File;

class WallpaperDownloadCallback extends AjaxCallback<File> {

	final WallpaperClickListener parent;

	WallpaperDownloadCallback(WallpaperClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void callback(String url, File object, AjaxStatus status) {
		onDownloaded(url, object, status);
	}

	public void onDownloaded(final String url, File object, AjaxStatus status) {
		parent.holder.progress.setVisibility(View.GONE);
		if (status.getCode() == 200) {
			if (object != null && object.exists()) {
				Setting.SetConfig(parent.adapter.context,
						"DecorCurrentWallpaperImageUrl", parent.wallpaper.url);

				Intent intent = DecorCenter.goCrop(parent.adapter.context, Uri
						.fromFile(object));
				((DecorCenter) parent.adapter.context).startActivityForResult(
						intent, 1111);
			}
		}
	}
}
