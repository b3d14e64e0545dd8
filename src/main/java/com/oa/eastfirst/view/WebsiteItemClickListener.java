/*
 * Click listener for one site tile of WebsiteAdapter, holding the adapter, the tile's WebsiteInfo
 * and its index.
 */
package com.oa.eastfirst.view;

import android.view.View;

import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.util.FileUtil;

class WebsiteItemClickListener implements android.view.View.OnClickListener {

	final WebsiteAdapter adapter;
	final WebsiteInfo info;
	final int position;

	WebsiteItemClickListener(WebsiteAdapter adapter, WebsiteInfo info, int i) {
		this.adapter = adapter;
		this.info = info;
		position = i;
	}

	@Override
	public void onClick(View v) {
		// The click passes through FileUtil.handleClick, which receives the callback holding this
		// listener's item and position.
		FileUtil.handleClick(v, new WebsiteClickCallback(this));
		
	}

}
