/*
 * On every tab change, asks the DecorCenter to update its title icon through changeTitleIcon.
 */
package com.ixrinix;

import com.ixrinix.widget.TabScrollView;

class TabChangeListener implements TabScrollView.OnTabChangeListener {

	final DecorCenter center;

	TabChangeListener(DecorCenter center) {
		this.center = center;
	}
	
	@Override
	public void onTabChanged(int index) {
		center.changeTitleIcon();
	}

}
