/*
 * On click, reports click code "8" through ClickReporter, then starts FavoritesActivity from the
 * page's context with a slide-in-right, slide-out-left transition; the context must be an Activity
 * or the casts throw ClassCastException.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.FavoritesActivity;
import com.oa.eastfirst.util.ClickReporter;

class FavoritesClickListener implements android.view.View.OnClickListener {
	final MainUserPage page;

	FavoritesClickListener(MainUserPage mainuserpage) {
		this.page = mainuserpage;
	}

	public void onClick(View view) {
		ClickReporter.report("8", null);
		((Activity) this.page.context).startActivity(new Intent(
				this.page.context, FavoritesActivity.class));
		((Activity) this.page.context).overridePendingTransition(
				R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
