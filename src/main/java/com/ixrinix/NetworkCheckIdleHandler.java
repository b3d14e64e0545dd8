/*
 * Runs when the main message queue goes idle and shows a short network error toast if no network
 * is available. Returning false removes the handler after this single run.
 */
package com.ixrinix;

import android.os.MessageQueue;

import com.miraria.R;
import com.miraria.mobiletool.NetworkUtil;
import com.miraria.mobiletool.ToastUtil;

class NetworkCheckIdleHandler implements MessageQueue.IdleHandler {

	final DecorCenter center;

	NetworkCheckIdleHandler(DecorCenter center) {
		this.center = center;
	}

	@Override
	public boolean queueIdle() {
		if (!NetworkUtil.isNetworkAvailable(center)) {
			ToastUtil.showShortToast(R.string.net_error);
		}
		return false;
	}
}
