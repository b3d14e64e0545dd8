/*
 * A message whose click behaviour is fixed to opening the exchange mall. The setVisibilityChecker
 * override discards any checker it is given and installs an ExchangeClickAction bound to this
 * instance, and the constructor triggers that once. When the action runs, it checks the network,
 * starts the mall and marks the message read through MessageManager.
 */
package com.oa.eastfirst.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.oa.eastfirst.activity.ExchangeMallActivity;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.util.DeviceUtils;

/**
 * The message BonusMessageLoader adds once the user's gold reaches the exchange limit. MessageFactory
 * builds it by this class name (its type), also when it is read back from the database.
 */
public class BonusMessageInfo extends MessageInfo {

	public BonusMessageInfo() {
		// Null only triggers the override, which installs the click action.
		setVisibilityChecker(null);
	}

	/**
	 * Like SystemMessage, it keeps its own click handling whatever checker is set (MessageFactory
	 * sets null).
	 */
	@Override
	public void setVisibilityChecker(VisibilityChecker visibilityChecker) {
		// The argument is ignored: every call, null included, installs a new ExchangeClickAction
		// bound to this message.
		super.setVisibilityChecker(new ExchangeClickAction());
	}

	/**
	 * Opens the exchange mall, where the gold can be spent, and marks the message read; offline it
	 * only shows a toast and the message stays unread.
	 */
	class ExchangeClickAction implements VisibilityChecker {

		@Override
		public boolean isVisible(Context context) {
			// When offline, it returns before starting anything, so no activity opens.
			if (!DeviceUtils.isNetworkConnected(context)) {
				CustomToast.showToast(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT);
				return false;
			}
			context.startActivity(new Intent(context, ExchangeMallActivity.class));
			// Marked read only after the mall was started, so an offline tap leaves the message
			// unread.
			MessageManager.getInstance(context).markAsRead(BonusMessageInfo.this);
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// true is returned only on the path that opened the mall.
			return true;
		}
	}
}
