/*
 * Bookmark action in the bottom popup: it notifies the listener, then closes the popup, which
 * undoes the window dimming.
 */
package com.oa.eastfirst.view;

import android.view.View;

class BookmarkClickListener implements View.OnClickListener {
	final BottomSavePopup popup;

	BookmarkClickListener(BottomSavePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.listener.onBookmarkClick();
		if (popup.popupWindow != null) {
			popup.popupWindow.dismiss();
		}
	}

}
