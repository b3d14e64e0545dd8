/*
 * Opens a tapped favorite by sending a broadcast with the site's URL and then closing the
 * favorites screen.
 */
package com.oa.eastfirst.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.FavoritesActivity;
import com.oa.eastfirst.domain.WebsiteInfo;

import java.util.List;

class ChildClickListener implements
		AdapterView.OnItemClickListener {
	final  FavoritesAdapter2 adapter;

	final  List<WebsiteInfo> object;

	ChildClickListener(FavoritesAdapter2 adapter, List<WebsiteInfo> object ) {

		this.adapter = adapter;
		this.object = object;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The URL comes from the list captured at bind time, indexed by the tapped row, and the
		// adapter's context must be a FavoritesActivity or the cast before finish() throws.
		Intent i = new Intent("com.dftt.addwebview");
		i.putExtra("url", object.get(position).getUrl());
		adapter.context.sendBroadcast(i);
		((FavoritesActivity) adapter.context).finish();
	}

}
