/*
 * Click handler that passes button index 0 to the dialog's confirm listener, then dismisses the
 * dialog.
 */
package com.miraria.control;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ThemedDialog dialog;

	ConfirmClickListener(ThemedDialog themedDialog) {
		this.dialog = themedDialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.confirmListener.onClick(this.dialog, 0);
		this.dialog.dismiss();
	}
}
