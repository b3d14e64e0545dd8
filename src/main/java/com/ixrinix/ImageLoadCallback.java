/*
 * Image callback for the theme adapter. It passes each result to BitmapAjaxCallback's own
 * callback, which shows the bitmap in the ImageView, and keeps the adapter it was made for.
 */
package com.ixrinix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrinix.DecorCenter.ThemeAdapter;

class ImageLoadCallback extends BitmapAjaxCallback {

	final ThemeAdapter adapter;

	ImageLoadCallback(ThemeAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected void callback(String url, ImageView imageView, Bitmap bm,
			AjaxStatus status) {
		super.callback(url, imageView, bm, status);

		if (status != null && status.getCode() != 200) {
		}
	}
}
