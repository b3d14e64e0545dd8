/*
 * Runs a grid app click: it broadcasts a com.dftt.addwebview intent whose url extra is the app's
 * link, a portal detail page for .apk links, or a category list page when no link exists, then
 * logs an analytics event.
 */
package com.oa.eastfirst.adapter;

import android.content.Intent;

import com.oa.eastfirst.callback.VoidCallback;
import com.umeng.analytics.MobclickAgent;

class AppClickAction implements VoidCallback {
	final AppItemClickListener holder;

	AppClickAction(AppItemClickListener appitemclicklistner) {
		holder = appitemclicklistner;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.dftt.addwebview");
		if (holder.info.getUrl() != null) {
			// 判断链接是否为apk
			if (holder.info.getUrl().toLowerCase().endsWith(".apk")) {
				intent.putExtra("url", "http://portal.example/Games/detail.aspx?id="
						+ holder.info.getDir());
			} else {
				intent.putExtra("url", holder.info.getUrl());
			}
		} else {
			// 无链接时进入对应分类页
			intent.putExtra("url", "http://portal.example/Games/list.aspx?id="
					+ holder.adapter.tag);
		}
		holder.adapter.context.sendBroadcast(intent);
		// Event names join a tab prefix with the 1-based position padded to two digits: position 0
		// on tab 0 gives "hot01", position 11 on tab 2 gives "H5_12".
		if (holder.adapter.tabType == 0) {
			MobclickAgent.onEvent(holder.adapter.context,
					"hot" + String.format("%02d", holder.position + 1));
		} else if (holder.adapter.tabType == 1) {
			MobclickAgent.onEvent(holder.adapter.context,
					"play" + String.format("%02d", holder.position + 1));
		} else {
			MobclickAgent.onEvent(holder.adapter.context,
					"H5_" + String.format("%02d", holder.position + 1));
		}
	}
}
