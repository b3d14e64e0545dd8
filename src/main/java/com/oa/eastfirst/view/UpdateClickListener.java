/*
 * Opens UpdateActivity when the view is clicked, using the page's context as the launching
 * Activity with slide-in-right, slide-out-left animations; that context must be an Activity for
 * the casts to succeed.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.activity.UpdateActivity;

class UpdateClickListener implements android.view.View.OnClickListener {
	final MainUserPage page;

	UpdateClickListener(MainUserPage mainuserpage) {
		this.page = mainuserpage;
	}

	public void onClick(View view) {
		((Activity) this.page.context).startActivity(new Intent(
				this.page.context, UpdateActivity.class));
		((Activity) this.page.context).overridePendingTransition(
				R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
