/*
 * Starts SettingActivity for a result with request code 10 from the page's context, so the outcome
 * arrives in that Activity's onActivityResult under code 10, then applies a slide-in-right,
 * slide-out-left transition.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.SettingActivity;

class SettingClickListener implements android.view.View.OnClickListener {

	final MainUserPage page;

	SettingClickListener(MainUserPage mainuserpage) {
		this.page = mainuserpage;
	}

	public void onClick(View view) {
		((Activity) this.page.context).startActivityForResult(
				new Intent(this.page.context, SettingActivity.class), 10);
		((Activity) this.page.context).overridePendingTransition(
				R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
