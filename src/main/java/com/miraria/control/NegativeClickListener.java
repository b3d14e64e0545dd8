/*
 * Cancel-button handler of the themed layout: clicks do nothing unless a cancel listener is set,
 * which then gets index 0 before dismissal.
 */
package com.miraria.control;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final ThemedDialog dialog;

	NegativeClickListener(ThemedDialog themedDialog) {
		this.dialog = themedDialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog.cancelListener != null) {
			this.dialog.cancelListener.onClick(this.dialog, 0);
			this.dialog.dismiss();
		}
	}
}
