package com.miraria.lib.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.miraria.R;
import com.miraria.control.FontedTextView;

/**
 * Horizontally scrollable row of tabs bound to a {@link ViewPager}.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/** Title text used when no title is provided by the adapter. */
	private static final CharSequence emptyTitle = "";
	/**
	 * Interface for a callback when the selected tab has been reselected.
	 */
	public interface TabReselectListener {
		/**
		 * Callback when the selected tab has been reselected.
		 *
		 * @param position Position of the tab.
		 */
		void onTabReselected(int position);
	}

	/**
	 * Interface for a callback for filter action over tab to be changeable
	 */
	public interface TabChangeFilter {
		/**
		 * Return true if can change tab.
		 */
		boolean canChangeTab(int position);
	}

	/**
	 * Tab label that remembers the position of its page.
	 */
	class TabTextView extends FontedTextView {

		private int position;

		public TabTextView(Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// A tab wider than tabMaxWidth is measured again at exactly that width.
			if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY),
						heightMeasureSpec);
			}
		}

		public int getPosition() {
			return position;
		}
	}

	private final TabContainer tabContainer;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;
	private int tabMaxWidth;
	private int selectedIndex;
	private final OnClickListener tabClickListener = new TabClickListener(this);
	TabReselectListener reselectListener;
	TabChangeFilter tabChangeFilter;
	Runnable tabSelector;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false); // Hide the horizontal scroll bar

		// Create container for tabs and add it to this view
		tabContainer = new TabContainer(context, R.attr.vpiTabPageIndicatorStyle);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addView(tabContainer, params);
	}

	/**
	 * Sets the listener for tab reselect events.
	 *
	 * @param listener The tab reselect listener.
	 */
	public void setOnTabReselectedListener(TabReselectListener listener) {
		reselectListener = listener;
	}

	/**
	 * With a bounded width and more than one tab, each tab is capped at 40% of the width for three
	 * or more tabs, or half for two. For example, 1000 px gives 400 or 500. Otherwise -1 means no
	 * cap.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);

		final int childCount = tabContainer.getChildCount();
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabMaxWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrolled) position
			setCurrentItem(selectedIndex);
		}
	}

	/**
	 * Set which tabs are changeable
	 *
	 * @param filter instance of the filter interface
	 */
	public void setDisableTabChange(TabChangeFilter filter) {
		tabChangeFilter = filter;
	}


	/**
	 * The scroll is posted so it runs after layout. Any earlier pending scroll is cancelled, so
	 * only the latest selection wins.
	 */
	private void scrollToTab(int tabIndex) {
		final View tabView = tabContainer.getChildAt(tabIndex);
		if(tabSelector != null){
			removeCallbacks(tabSelector);
		}
		tabSelector = new TabScroller(this, tabView);
		post(tabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (tabSelector != null) {
			// Re-post the selector we saved
			post(tabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The pending scroll is cancelled on detach but kept in tabSelector, so it is posted again
		// on reattach.
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
	}

	private void addTab(int position, CharSequence text, int iconResId) {
		final TabTextView tabView = new TabTextView(getContext());
		tabView.position = position;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setText(text);
		if(iconResId != 0) {
			tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		// Zero width with weight 1 shares the container width equally among the tabs when the
		// viewport fills.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1f);
		tabContainer.addView(tabView, params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Keeps the tabs in step with swipes before forwarding to the outer listener.
	 */
	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	/**
	 * Binding the same pager again does nothing. The previous pager's listener is cleared first,
	 * and the new pager must already have an adapter.
	 */
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		populateTabs();
	}

	/**
	 * Initialze the tabs
	 */
	public void populateTabs() {
		// Rebuilds every tab from the adapter. Call it again whenever the adapter's pages change.
		tabContainer.removeAllViews();

		PagerAdapter adapter = viewPager.getAdapter();
		IconPagerAdapter iconAdapter = null;
		if(adapter instanceof IconPagerAdapter) {
			iconAdapter = (IconPagerAdapter) adapter;
		}

		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = emptyTitle;
			}
			addTab(i, title, iconAdapter != null ? iconAdapter.getIconResId(i) : 0);
		}
		if(selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	/**
	 * Shows page i without animation, marks only tab i selected and scrolls to it. A pager must be
	 * bound first.
	 */
	public void setCurrentItem(int i) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = i;
		viewPager.setCurrentItem(i, false);
		final int tabCount = tabContainer.getChildCount();
		for (int j = 0; j < tabCount; j++) {
			final View child = tabContainer.getChildAt(j);
			final boolean isSelected = (j == i);
			child.setSelected(isSelected);
			if (isSelected) {
				scrollToTab(i);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}
}
