/*
 * Translates between real page indices and the inner positions of a padded adapter. LoopAdapter
 * adds one copy at each end and maps inner positions back, while the overridden getters and
 * setters add or remove that offset. Listener registration is diverted the same way as adapter
 * registration.
 */
package com.miraria.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that wraps around: swiping past the last page shows the first and the other way
 * round. The pager holds a copy of the last page before the first one and a copy of the first
 * after the last; LoopPageChangeListener jumps from a copy to the real page once scrolling
 * settles. Outside this class every position is a real page index. The adapter given must make a
 * new page on each instantiateItem call, because the two pages at the ends are shown twice.
 */
public class LoopViewPager extends ViewPager {

	LoopAdapter loopAdapter;
	/** The caller's listener; it is told real page indices. */
	OnPageChangeListener pageChangeListener;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Set through super, so the override below cannot displace the listener that jumps away
		// from a copy.
		super.setOnPageChangeListener(new LoopPageChangeListener(this));
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// A null adapter clears the pager; otherwise the caller's adapter is wrapped, and
		// getAdapter hands back the original.
		loopAdapter = adapter != null ? new LoopAdapter(adapter) : null;
		super.setAdapter(loopAdapter);
		if (loopAdapter != null) {
			// Starts on real page 0, which is inner position 1, rather than on the copy of the
			// last page at 0; false skips the animation.
			super.setCurrentItem(loopAdapter.toInnerPosition(0), false);
		}
	}

	/** The adapter given to setAdapter. */
	@Override
	public PagerAdapter getAdapter() {
		return loopAdapter != null ? loopAdapter.adapter : null;
	}

	@Override
	public int getCurrentItem() {
		return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
	}

	/** The pager's own position, counting the copy before the first page. */
	int getInnerCurrentItem() {
		return super.getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Adds the offset only, so a real index of -1 or realCount lands on the copy at that end.
		super.setCurrentItem(loopAdapter != null ? loopAdapter.toInnerPosition(item) : item, smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Shows the wrapped adapter's pages with a copy at each end.
	 */
	static class LoopAdapter extends PagerAdapter {

		final PagerAdapter adapter;

		LoopAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
		}

		int getRealCount() {
			return adapter.getCount();
		}

		/** Inner position 0 is the last real page, realCount + 1 the first. */
		int toRealPosition(int position) {
			int realCount = getRealCount();
			// Guards the modulo below against division by zero.
			if (realCount == 0) {
				return 0;
			}
			// Shifts past the leading copy and wraps: with 3 real pages, inner 0 gives (-1) % 3 =
			// -1, which is corrected to 2 (the last page). Inner 1 gives 0, and inner 4 also gives
			// 0 (the first page).
			int real = (position - 1) % realCount;
			return real < 0 ? real + realCount : real;
		}

		int toInnerPosition(int realPosition) {
			return realPosition + 1;
		}

		@Override
		public int getCount() {
			int realCount = getRealCount();
			// 3 real pages become 5 inner ones; an empty adapter stays empty instead of showing
			// two copies.
			return realCount > 0 ? realCount + 2 : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every call into the wrapped adapter uses a real index, so that adapter never sees
			// the copies' positions.
			return adapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			adapter.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			adapter.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return adapter.getPageTitle(toRealPosition(position));
		}
	}
}
