/*
 * Builds a tab row over a RuleViewPager of GridViewEX pages, with a sliding indicator below the
 * row, all inflated from tab_view_noflow into this vertical layout. init derives sizes from the
 * display width: for 1080 px, firstWidth is 720, secondWidth is 360 and each tab is 144 px wide.
 * setTabs makes one TextView per string, using its index as the view id. A tap goes through
 * onClick to setSelector, which colours the tabs, jumps the pager without animation and notifies
 * the TabChangeListener. The theme methods recolour the background and divider lines, refresh
 * every page's adapter and recolour the tabs.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.AppGridAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.VoidCallback;

import java.util.ArrayList;

public class NoFlowTabScrollView extends LinearLayout implements
		OnClickListener {
	private RuleViewPager viewPager;
	/**
	 * Index in this list equals the tab's view id and its pager page.
	 */
	private ArrayList<TextView> tabViews;
	/**
	 * Two thirds of the display width; the tabs share this width five ways.
	 */
	private int firstWidth;
	String[] texts;
	private View line1;
	private View line2;
	RelativeLayout movingImage;
	private TextView titleView;
	/** 标签父容器 **/
	private LinearLayout tabContainer;
	private LayoutInflater inflater;
	private Context context;
	private View rootView;
	int padding;
	int secondWidth;
	int tabWidth;

	public NoFlowTabScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	/**
	 * The view id is the tab index set in setTabs, so a tap selects the matching page.
	 */
	@Override
	public void onClick(View view) {
		setSelector(view.getId());
	}

	public interface TabChangeListener {
		public void onTabChanged(int position);
	}

	TabChangeListener tabChangeListener;

	public NoFlowTabScrollView(Context context) {
		super(context, null);
		this.context = context;
		init();
	}

	public NoFlowTabScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public NoFlowTabScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());
		// The context must be an Activity, or this cast throws during construction.
		firstWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
		secondWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - firstWidth;
		// For example, 720 / 5 gives 144 px per tab, so five tabs fill firstWidth.
		tabWidth = firstWidth / 5;
		padding = getContext().getResources().getDimensionPixelSize(R.dimen.padding_textscan);
		initViews();
	}

	/**
	 * 
	 * @Title: setLightTheme
	 * @Description: 设置日间主题
	 * @return void
	 */
	public void setLightTheme(VoidCallback voidCallback) {

		this.setBackgroundResource(R.color.white);
		line1.setBackgroundResource(R.color.line_color);
		line2.setBackgroundResource(R.color.line_color);
		notifyPagesChanged();
		refreshTabColors();
		titleView.setTextColor(Color.DKGRAY);
	}

	/**
	 * Every pager child must be a GridViewEX with an AppGridAdapter, or the casts throw. Only
	 * pages the pager currently holds as children are refreshed.
	 */
	private void notifyPagesChanged() {
		for (int i = 0; i < getViewPager().getChildCount(); i++) {
			GridViewEX view = (GridViewEX) getViewPager().getChildAt(i);
			((AppGridAdapter) view.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * 
	 * @Title: setNightTheme
	 * @Description: 设置夜间主题
	 * @return void
	 */
	public void setNightTheme(VoidCallback voidCallback) {

		this.setBackgroundResource(R.color.detail_more_bg_night);
		notifyPagesChanged();
		line1.setBackgroundResource(R.color.night_line_color);
		line2.setBackgroundResource(R.color.night_line_color);
		refreshTabColors();
		titleView.setTextColor(Color.DKGRAY);
	}
	
	public void setTransparentTheme(VoidCallback voidCallback) {

		this.setBackgroundResource(R.color.transparent);
		notifyPagesChanged();
		line1.setBackgroundResource(R.color.line_color_theme);
		line2.setBackgroundResource(R.color.line_color_theme);
		refreshTabColors();
		titleView.setTextColor(Color.WHITE);
	}
	
	public void initViews() {
		rootView = inflater.inflate(R.layout.tab_view_noflow, this, true);
		setOrientation(VERTICAL);
		viewPager = (RuleViewPager) rootView
				.findViewById(R.id.pager);
		line1 = rootView.findViewById(R.id.line_flow1);
		line2 = rootView.findViewById(R.id.line_flow2);
		tabContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_main);
		titleView = (TextView) rootView
				.findViewById(R.id.title);
		movingImage = (RelativeLayout) rootView
				.findViewById(R.id.rl_moveing_image);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) movingImage
				.getLayoutParams();
		// The indicator is exactly one tab wide and placed below the tab row.
		params.width = tabWidth;
		params.addRule(RelativeLayout.BELOW, R.id.ll_main);
		movingImage.setLayoutParams(params);
		movingImage.setOnTouchListener(new TabScrollTouchBlocker(this));
		setOnTouchListener(new TabScrollTouchBlocker2(this));
		// With tag "app", RuleViewPager returns false from both its touch handlers, so paging is
		// driven by tab selection.
		viewPager.setTag("app");
		viewPager.clearAnimation();
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	public RuleViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 
	 * @Title: setTabs
	 * @Description: 设置tab内容
	 * @return void
	 */
	public void setTabs(String[] strings) {
		texts = strings;
		tabViews = new ArrayList<TextView>();
		TextView tabView;
		for (int i = 0; i < strings.length; i++) {
			tabView = (TextView) View.inflate(context, R.layout.textview, null);
			tabView.setText(strings[i]);
			tabView.setWidth(tabWidth);
			tabView.setTextColor(0xff666666);
			tabView.setSingleLine();
			tabView.setGravity(Gravity.CENTER);
			// Ids start at 0, matching list index and page number.
			tabView.setId(i);
			tabView.setOnClickListener(this);
			tabViews.add(tabView);
			tabContainer.addView(tabView);
		}
		// The first tab starts selected, which also fires the listener with 0.
		setSelector(0);
	}

	@SuppressLint("ResourceAsColor")
	protected void setSelector(int i) {

		if (texts != null) {
			for (int index = 0; index < tabViews.size(); index++) {
				if (i == index) {
					tabViews.get(i).setTextColor(
							context.getResources().getColor(R.color.bg_button));
					viewPager.setCurrentItem(index, false);
				} else {
					if (BaseApplication.isThemeMode) {
						tabViews.get(index).setTextColor(
								Color.parseColor("#80ffffff"));
					} else {
						tabViews.get(index).setTextColor(
								Color.parseColor("#666666"));
					}

				}
			}
		}
		// Fires even when texts is null or i matches no tab.
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(i);
		}

	}

	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	/**
	 * 
	 * @Title: setTexts
	 * @Description: 设置新tab标签文字，数量不变
	 * @return void
	 */
	public void setTexts(String[] strings) {
		texts = strings;
		for (int i = 0; i < texts.length; i++) {
			if (i < tabViews.size()) {
				tabViews.get(i).setText(texts[i]);
			}
		}
	}

	/**
	 * Same colouring as setSelector, but keyed to the pager's current item, without moving the
	 * pager or calling the listener.
	 */
	void refreshTabColors() {
		int position = viewPager.getCurrentItem();
		for (int i = 0; i < tabViews.size(); i++) {
			if (position == i) {
				tabViews.get(position).setTextColor(
						context.getResources().getColor(R.color.bg_button));
			} else {
				if (BaseApplication.isThemeMode) {
					tabViews.get(i).setTextColor(Color.parseColor("#80ffffff"));
				} else {
					tabViews.get(i).setTextColor(Color.parseColor("#666666"));
				}
			}
		}
	}
}
