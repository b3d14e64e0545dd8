package com.oa.eastfirst.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	final AdPagerManager manager;

	AutoScrollHandler(AdPagerManager adpagermanager) {
		super();
		this.manager = adpagermanager;
	}

	/**
	 * Moves to the next page, wrapping to 0 after the last page. It re-posts itself every 5
	 * seconds until paused.
	 */
	public void dispatchMessage(Message message) {
		int i = 1 + this.manager.viewPager.getCurrentItem();
		if (i >= this.manager.viewPager.getAdapter().getCount())
			i = 0;
		this.manager.viewPager.setCurrentItem(i);
		if (!this.manager.paused)
			this.manager.handler.sendEmptyMessageDelayed(1,
					5000L);
		else
			this.manager.handler.removeMessages(1);
	}
}
