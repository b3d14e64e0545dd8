/*
 * Sits between a LoopViewPager and the pager's outside listener. It converts inner pager positions
 * to real ones with loopAdapter.toRealPosition before forwarding any event. When scrolling settles
 * on the first or last inner page, it jumps to the matching real page without animation.
 * lastOffset and lastPosition start at -1, so the first selection is always forwarded, and the
 * very first zero-offset scroll cannot trigger a jump.
 */
package com.miraria.control;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener {

	private float lastOffset;
	private float lastPosition;

	final LoopViewPager pager;

	LoopPageChangeListener(LoopViewPager pager) {
		this.pager = pager;
		lastOffset = -1;
		lastPosition = -1;
	}

	@Override
	public void onPageSelected(int position) {
		int realPosition = pager.loopAdapter.toRealPosition(position);
		// Forwards only when the real page changes, so landing on a copy of the page already
		// reported does not report it twice.
		if (lastPosition != realPosition) {
			lastPosition = realPosition;
			if (pager.pageChangeListener != null) {
				pager.pageChangeListener.onPageSelected(realPosition);
			}
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pager.loopAdapter != null) {
			int realPosition = pager.loopAdapter.toRealPosition(position);

			// jump from a boundary copy to the real page once scrolling has settled
			if (positionOffset == 0 && lastOffset == 0
					&& (position == 0 || position == pager.loopAdapter.getCount() - 1)) {
				pager.setCurrentItem(realPosition, false);
			}

			// From here on, position means the real page whenever an adapter exists.
			position = realPosition;
		}
		lastOffset = positionOffset;
		if (pager.pageChangeListener != null) {
			if (position != pager.loopAdapter.getRealCount() - 1) {
				pager.pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			} else {

				// On the last real page, a scroll toward the page after it is reported as page 0
				// once it is past halfway. Otherwise it stays pinned to the last page with zero
				// offset.
				if (positionOffset > .5) {
					pager.pageChangeListener.onPageScrolled(0, 0, 0);
				} else {
					pager.pageChangeListener.onPageScrolled(position, 0, 0);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pager.loopAdapter != null) {
			int position = pager.getInnerCurrentItem();
			int realPosition = pager.loopAdapter.toRealPosition(position);
			// Same jump as in onPageScrolled, triggered here when the pager goes idle on a
			// boundary page.
			if (state == ViewPager.SCROLL_STATE_IDLE
					&& (position == 0 || position == pager.loopAdapter.getCount() - 1)) {
				pager.setCurrentItem(realPosition, false);
			}
		}

		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageScrollStateChanged(state);
		}

	}
}
