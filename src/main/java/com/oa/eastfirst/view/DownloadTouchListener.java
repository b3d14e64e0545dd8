/*
 * Forwards each touch on the attached view to the manager's fragment through handleTouch, then
 * returns false so the event stays unconsumed and normal touch handling continues.
 */
package com.oa.eastfirst.view;

import android.view.MotionEvent;
import android.view.View;

class DownloadTouchListener implements android.view.View.OnTouchListener {
	final NoFlowDownloadManager manager;

	DownloadTouchListener(NoFlowDownloadManager nofloweDownloadmanager) {
		this.manager = nofloweDownloadmanager;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		this.manager.fragment.handleTouch(motionevent);
		return false;
	}
}
