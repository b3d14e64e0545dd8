/*
 * Handles the confirm button of the delete dialog by removing the chosen site through its owning
 * QuickNavigationView, then closing the dialog.
 */
package com.oa.eastfirst.view;

import android.app.Dialog;
import android.view.View;

import com.oa.eastfirst.domain.WebsiteInfo;

class DeleteClickListener implements View.OnClickListener {
	final QuickNavigationView owner;
	final WebsiteInfo info;
	final Dialog dialog;
	DeleteClickListener(QuickNavigationView aThis,WebsiteInfo info, Dialog dialog) {
		this.owner = aThis;
		this.info=info;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		owner.removeWebsite(info);
		dialog.dismiss();
	}
}
