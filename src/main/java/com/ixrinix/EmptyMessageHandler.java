/*
 * Handler whose handleMessage ignores every message it receives.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// no-op
	}
}
