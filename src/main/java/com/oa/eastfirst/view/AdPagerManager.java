/*
 * Builds a paged strip of ad images inside a caller-supplied LinearLayout and keeps its look in
 * step with the app's day, night and transparent themes. bindAds turns each AdItem into a
 * clickable rounded ImageView, appends it to the views list shared with MyPagerAdapter, then
 * attaches a one-pixel divider and the pager to the container. A Handler drives paging through
 * delayed message 1. bindAds sends it first when there is more than one item, and setPaused(false)
 * sends it again. The apply*Theme methods recolour the divider and pager and re-run
 * refreshItemAlpha, so bindAds must have created the divider first.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.guangsu.browser.R;
import com.miraria.control.RoundAngleImageView;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.VoidCallback;
import com.oa.eastfirst.entity.AdItem;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdPagerManager {
    /**
     * One-pixel line placed above the pager; setupPager creates it once, and the theme methods
     * recolour it.
     */
    private View divider;
    Context context;
    RuleViewPager viewPager;
    private LinearLayout container;

	private MyPagerAdapter pagerAdapter;
	/**
	 * Page views in item order; the adapter is given this same list object, so it sees every view
	 * appended here.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	boolean paused;
	/**
	 * Serves pre-built views by position, adding and removing the existing views rather than
	 * creating new ones, so a view removed in destroyItem is reused when its page comes back.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private ArrayList<View> views = new ArrayList<View>();
		
		public MyPagerAdapter(ArrayList<View> views) {
			super();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (views.get(position) != null) {
				((ViewPager) container).removeView(views.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A View can have only one parent, so a view still attached from an earlier pass is
			// detached before addView.
			if (views.get(position) != null && views.get(position).getParent() != null) {
				((ViewPager) container).removeView(views.get(position));
			}

			View view = views.get(position);
			if (BaseApplication.isNightMode) {
				com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.5f);
			} else {
				com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0f);
			}

			((ViewPager) container).addView(views.get(position));
			// The view itself is the page key, which is why isViewFromObject compares by identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}


    public AdPagerManager(Context context) {
        this.context = context;
        viewPager = new RuleViewPager(context);
    }
    
    public RuleViewPager getViewPager() {
		return viewPager;
	}
    Handler handler = new AutoScrollHandler(this);

	public void setPaused(boolean paused) {
		this.paused = paused;
		if(!paused){
			// Clearing any pending message 1 before posting keeps a single delayed scroll queued
			// after repeated resumes.
			handler.removeMessages(1);;
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}
    
//数据增加，刷新数据
	public void bindAds(List<AdItem> items, LinearLayout container) {
		this.container = container;
		addItemViews(items);
		pagerAdapter = new MyPagerAdapter(views);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCanScroll(true);
		viewPager.setTag("app");

		setupPager(container);

        // A single ad has nothing to page to, so the first delayed message 1 is only sent for two
        // or more items; with 3 ads it is posted after 4000 ms.
        if (items.size() > 1) {
            handler.sendEmptyMessageDelayed(1, 4000);
        }
	}

	private void setupPager(LinearLayout container) {
		// The divider and the pager are each added only when not yet present, so calling
		// setupPager again adds no duplicates.
		if (divider == null) {
			divider = new View(context);
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
			divider.setLayoutParams(params);
			container.addView(divider);
		}

		int height = context.getResources().getDimensionPixelSize(R.dimen.top_layout_height);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_textscan);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
		viewPager.setLayoutParams(params);
		if(BaseApplication.isNightMode){
			divider.setBackgroundResource(R.color.line_color_night);
			viewPager.setBackgroundResource(R.color.white_night);
		}else{
			divider.setBackgroundResource(R.color.line_color);
			viewPager.setBackgroundResource(R.color.white);
		}

		// Half the dimension goes on each side; a 20px padding_textscan gives 10px insets all
		// round.
		viewPager.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
		if (viewPager.getParent() == null) {
			container.addView(viewPager);
		}
	}


	private void addItemViews(List<AdItem> items) {
		for (int i = 0; i < items.size(); i++) {
			views.add(createItemView(items.get(i), i));
		}
	}

	private ImageView createItemView(AdItem itemInfo, int type) {
		int height = context.getResources().getDimensionPixelSize(R.dimen.top_layout_height);
		ImageView image = new RoundAngleImageView(context);
		AbsListView.LayoutParams imageParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height);
		image.setLayoutParams(imageParams);
		// The cast requires the manager's context to be an Activity.
		ImageLoader.loadImage((Activity)context, itemInfo.imageUrl, image);
		// The item's list index is passed to the click listener as its type argument.
		image.setOnClickListener(new AdClickListener(this, itemInfo, type));
		return image;
	}

    public void applyDefaultTheme(VoidCallback callback) {
    	divider.setBackgroundResource(R.color.line_color);
    	getViewPager().setBackgroundResource(R.color.white);
		refreshItemAlpha();
    }

	/**
	 * Theme mode wins with full opacity; otherwise night mode dims pages to 0.8 and day mode keeps
	 * them at 1.0.
	 */
	private void refreshItemAlpha() {
		if (views == null || views.size() == 0) {
			return;
		}
		for (View v : views) {
			if (BaseApplication.isThemeMode) {
				com.nineoldandroids.view.ViewHelper.setAlpha(v, 1.0f);
			} else {
				if (BaseApplication.isNightMode) {
					com.nineoldandroids.view.ViewHelper.setAlpha(v, 0.8f);
				} else {
					com.nineoldandroids.view.ViewHelper.setAlpha(v, 1.0f);
				}
			}
		}
	}

    public void applyNightTheme(VoidCallback callback) {
    	divider.setBackgroundResource(R.color.line_color_night);
    	getViewPager().setBackgroundResource(R.color.white_night);
		refreshItemAlpha();
    }

    public void applyTransparentTheme(VoidCallback callback) {
    	divider.setBackgroundResource(R.color.line_color_theme);
    	getViewPager().setBackgroundColor(Color.TRANSPARENT);
		refreshItemAlpha();
    }

}
