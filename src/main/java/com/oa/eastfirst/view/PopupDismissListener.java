/*
 * Restores the host window's full alpha whenever the bottom popup closes, by any route.
 */
package com.oa.eastfirst.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final BottomSavePopup popup;

	PopupDismissListener(BottomSavePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.restoreAlpha();
	}

}
