/*
 * Closes the delete-confirmation dialog when its cancel button is clicked, and leaves the
 * navigation list unchanged.
 */
package com.oa.eastfirst.view;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final QuickNavigationView owner;
	final Dialog dialog;
	DismissClickListener(QuickNavigationView aThis, Dialog dialog) {
		this.owner = aThis;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();	
	}
}
