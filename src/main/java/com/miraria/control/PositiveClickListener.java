/*
 * Confirm-button handler of the themed layout; without a confirm listener the click does nothing.
 */
package com.miraria.control;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final ThemedDialog dialog;

	PositiveClickListener(ThemedDialog themedDialog) {
		this.dialog = themedDialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog.confirmListener != null) {
			this.dialog.confirmListener.onClick(this.dialog, 0);
			// This is set before dismiss, whose listener notification sends this text.
			this.dialog.resultText = "Confirm";
			if (this.dialog.dismissOnConfirm) {
				this.dialog.dismiss();
			}
		}
	}
}
