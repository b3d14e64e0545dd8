/*
 * Sends a click on the right title button to the page the DecorCenter's view pager shows now,
 * calling its onRightClick with the center when that page is a BaseFragment.
 */
package com.ixrinix;

import android.support.v4.app.Fragment;
import android.view.View;

class RightClickListener implements View.OnClickListener {

	final DecorCenter center;

	RightClickListener(DecorCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		Fragment fragment = center.pagerAdapter
				.getItem(center.viewPager.getCurrentItem());
		if (fragment != null && fragment instanceof BaseFragment) {
			BaseFragment cFragment = (BaseFragment) fragment;
			cFragment.onRightClick(center);
		}
	}
}
