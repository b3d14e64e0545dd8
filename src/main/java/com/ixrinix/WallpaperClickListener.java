/*
 * Applies the tapped wallpaper. Position 0, the default entry, is stored directly and the activity
 * finishes. Any other entry is used straight from the wallpaper folder if a file of the same name
 * is there. Otherwise it is downloaded into the cache, and WallpaperDownloadCallback then opens
 * the crop screen.
 */
package com.ixrinix;

import android.app.Activity;
import android.view.View;

import com.androidquery.AQuery;
import com.ixrinix.DecorCenter.WallpaperAdapter;
import com.ixrinix.DecorCenter.WallpaperAdapter.ViewHolder;
import com.ixrinix.DecorCenter.WallpaperItem;
import com.miraria.mobiletool.Setting;

import java.io.File;

class WallpaperClickListener implements View.OnClickListener {

	final WallpaperAdapter adapter;
	final int position;
	final ViewHolder holder;
	final WallpaperItem wallpaper;
	final AQuery query;

	WallpaperClickListener(WallpaperAdapter adapter, int position,
			ViewHolder holder, WallpaperItem wallpaper, AQuery query) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.wallpaper = wallpaper;
		this.query = query;
	}

	@Override
	public void onClick(View view) {
		if (position == 0) {
			Setting.SetConfig(adapter.context,
					"DecorCurrentWallpaperImageUrl", "mrbz");
			Setting.SetConfig(adapter.context, "DecorCurrentWallpaper", "mrbz");
			((Activity) adapter.context).finish();
		} else {
			holder.progress.setVisibility(View.VISIBLE);
			// The file name is the text after the last slash, so a URL ending in /img/a.jpg gives
			// a.jpg. A URL with no slash gives lastIndexOf -1, and adding 1 keeps the whole
			// string.
			String filename = wallpaper.url.substring(wallpaper.url
					.lastIndexOf("/") + 1);
			File currentFile = new File(Setting.decorWallpaperPath, filename);
			if (currentFile.exists()) {
				Setting.SetConfig(adapter.context, "DecorCurrentWallpaper",
						currentFile.getAbsolutePath());
				Setting.SetConfig(adapter.context,
						"DecorCurrentWallpaperImageUrl", wallpaper.url);
				Setting.isAtThemeMode = false;
				((Activity) adapter.context).finish();
			} else {
				// Not downloaded yet: fetch into the cache and crop it afterwards
				File cacheFile = new File(Setting.decorCachePath, filename);
				query.download(wallpaper.url, cacheFile,
						new WallpaperDownloadCallback(this));
			}
		}
	}
}
