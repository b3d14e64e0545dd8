/*
 * Refreshes the owner's grid for any message it receives and ignores the message contents; update
 * posts to it after appending home icons.
 */
package com.oa.eastfirst.view;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final QuickNavigationView owner;
	RefreshHandler(QuickNavigationView aThis) {
		this.owner = aThis;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.adapter.notifyDataSetChanged();
	}
}
