/*
 * Click handler for an ad banner page. Unless the touch was part of a drag, it broadcasts the ad's
 * URL for a web view to open and records a numbered analytics event.
 */
package com.oa.eastfirst.view;

import android.content.Intent;
import android.view.View;

import com.oa.eastfirst.entity.AdItem;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.umeng.analytics.MobclickAgent;

class AdClickListener implements View.OnClickListener {
	final AdPagerManager manager;
	final AdItem item;
	final int position;

	AdClickListener(AdPagerManager manager, AdItem item, int i) {
		this.manager = manager;
		this.item = item;
		position = i;
	}

	@Override
	public void onClick(View v) {
		if (!NewsFragment.dragged) {
			Intent intent = new Intent("com.dftt.addwebview");
			intent.putExtra("url", item.url);
			manager.context.sendBroadcast(intent);
			// The event name is "banner" plus the 1-based position padded to two digits, so
			// position 0 logs "banner01".
			MobclickAgent.onEvent(
					manager.context,
					(new StringBuilder("banner")).append(
							String.format("%02d", new Object[] { Integer
									.valueOf(position + 1) })).toString());
		}
	}
}
