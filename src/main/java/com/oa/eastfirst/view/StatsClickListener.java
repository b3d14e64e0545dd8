/*
 * Reports click code "12" through ClickReporter, with a null second argument, whenever the view is
 * clicked, and does nothing else.
 */
package com.oa.eastfirst.view;

import android.view.View;

import com.oa.eastfirst.util.ClickReporter;

class StatsClickListener implements android.view.View.OnClickListener {
	final MainUserPage page;

	StatsClickListener(MainUserPage mainuserpage) {
		this.page = mainuserpage;
	}

	public void onClick(View view) {
		ClickReporter.report("12", null);
	}
}
