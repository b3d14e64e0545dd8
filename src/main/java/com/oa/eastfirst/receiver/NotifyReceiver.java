package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.store.NewsNotifier;

public class NotifyReceiver extends BroadcastReceiver {
	/**
	 * This field is static and public so other code can set it before the broadcast; while it is
	 * null, onReceive shows nothing.
	 */
	public static String pendingUrl;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (pendingUrl != null) {
			new NewsNotifier(context).show(pendingUrl);
		}
	}
}
