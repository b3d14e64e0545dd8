/*
 * Sends a click on the left title button to the page the DecorCenter's view pager shows now,
 * calling its onLeftClick with the center when that page is a BaseFragment.
 */
package com.ixrinix;

import android.support.v4.app.Fragment;
import android.view.View;

class BackClickListener implements View.OnClickListener {

	final DecorCenter center;

	BackClickListener(DecorCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View view) {
		Fragment fragment = center.pagerAdapter
				.getItem(center.viewPager.getCurrentItem());
		if (fragment != null && fragment instanceof BaseFragment) {
			BaseFragment cFragment = (BaseFragment) fragment;
			cFragment.onLeftClick(center);
		}
	}
}
