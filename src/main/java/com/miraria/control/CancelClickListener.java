/*
 * Click handler that passes button index 0 to the dialog's cancel listener, then dismisses the
 * dialog.
 */
package com.miraria.control;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ThemedDialog dialog;

	CancelClickListener(ThemedDialog themedDialog) {
		this.dialog = themedDialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.cancelListener.onClick(this.dialog, 0);
		this.dialog.dismiss();
	}
}
