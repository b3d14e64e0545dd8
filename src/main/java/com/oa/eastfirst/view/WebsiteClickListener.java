/*
 * Opens a tapped grid entry by broadcasting an intent with action com.dftt.addwebview that carries
 * the site's URL in the extra "url". The grid position indexes owner.websites directly, so that
 * list must match what the adapter shows.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WebsiteClickListener implements AdapterView.OnItemClickListener {
	final QuickNavigationView owner;
	final Context context;
	WebsiteClickListener(QuickNavigationView aThis, Context context) {
		this.owner = aThis;
		this.context=context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent("com.dftt.addwebview");
		intent.putExtra("url", owner.websites.get(position).getUrl());
		context.sendBroadcast(intent);

	}
}
