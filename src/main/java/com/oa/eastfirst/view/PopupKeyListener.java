/*
 * Closes the bottom popup when the back key is pressed down on its content.
 */
package com.oa.eastfirst.view;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
	final BottomSavePopup popup;

	PopupKeyListener(BottomSavePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			popup.popupWindow.dismiss();
		}
		// Returning false leaves the key event unconsumed, so other handlers still receive it.
		return false;
	}

}
