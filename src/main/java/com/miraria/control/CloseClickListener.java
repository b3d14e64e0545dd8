/*
 * Close-button handler: cancels any JavaScript result the dialog holds, then dismisses the dialog.
 */
package com.miraria.control;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ThemedDialog dialog;

	CloseClickListener(ThemedDialog themedDialog) {
		this.dialog = themedDialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.cancelJsResult();
		this.dialog.dismiss();
	}
}
