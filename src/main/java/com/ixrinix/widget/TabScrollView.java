/*
 * A LinearLayout that inflates tab_view_theme into itself and keeps a list of TextView tabs in
 * step with the RuleViewPager. Clicks move the pager, page changes call select, and select records
 * the index, repaints every tab and notifies the listener. Colours from setTabColors replace the
 * default alpha marking.
 */
package com.ixrinix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.ui.widget.RuleViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs above a RuleViewPager (layout tab_view_theme): tab i shows page i,
 * and a page change selects its tab and tells the OnTabChangeListener. Not ui.widget.TabScrollView,
 * whose tabs are a third of the screen wide and which reports onTabSelected.
 */
public class TabScrollView extends LinearLayout implements View.OnClickListener {

    /** Told the index of the tab that became current. */
    public interface OnTabChangeListener {
        void onTabChanged(int index);
    }

    private RuleViewPager viewPager;
    private LinearLayout tabContainer;
    private View titleLayout;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private OnTabChangeListener tabChangeListener;
    /**
     * -1 means no tab is current yet; select then skips notifying.
     */
    private int current = -1;
    /** Set by setTabColors; until then the current tab is shown by full alpha. */
    private boolean colored;
    private int selColor;
    private int normColor;
    private int selDrawable;

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching, then added as the single child once its views are wired.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.tab_view_theme, this, false);
        viewPager = (RuleViewPager) root.findViewById(R.id.pager);
        tabContainer = (LinearLayout) root.findViewById(R.id.ll_main);
        // The tab row is the container's parent view.
        titleLayout = (View) tabContainer.getParent();
        // The current tab is marked by its colours, not by the sliding underline.
        root.findViewById(R.id.rl_moveing_image).setVisibility(View.GONE);
        // Swiping the pager selects the matching tab.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        addView(root);
    }

    public RuleViewPager getViewPager() {
        return viewPager;
    }

    /** The row that holds the tabs. */
    public View getTitleLayout() {
        return titleLayout;
    }

    /** One tab a title; the pager's current page is selected. */
    public void setTitles(String[] titles) {
        tabContainer.removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.textview, tabContainer, false);
            tab.setText(titles[i]);
            // The id is the tab's index, which onClick hands to the pager.
            tab.setId(i);
            tab.setOnClickListener(this);
            // Zero width with weight 1 gives every tab an equal share of the row.
            tabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
        }
        // Resetting current makes select repaint the new tabs without notifying, as for a first
        // selection.
        current = -1;
        // Nothing is selected when the pager's item has no tab, for example when there are no
        // titles.
        select(viewPager.getCurrentItem());
    }

    /** The same as setTitles. */
    public void setTabTitles(String[] titles) {
        setTitles(titles);
    }

    /** Text colours of the current and the other tabs, and the current tab's background. */
    public void setTabColors(int selColor, int normColor, int drawableRes) {
        this.colored = true;
        this.selColor = selColor;
        this.normColor = normColor;
        this.selDrawable = drawableRes;
        // Repaints at once, so the colours show even when a tab is already selected.
        paint();
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public void onClick(View v) {
        viewPager.setCurrentItem(v.getId());
        // When setCurrentItem has already fired onPageSelected, this call finds the index current
        // and returns, so the listener hears only once.
        select(v.getId());
    }

    private void select(int index) {
        // An out-of-range index, or a repeat of the current tab, does nothing.
        if (index == current || index < 0 || index >= tabs.size()) {
            return;
        }
        // The first selection after setTitles only paints; the listener hears only of later
        // changes.
        boolean first = current < 0;
        current = index;
        paint();
        if (!first && tabChangeListener != null) {
            tabChangeListener.onTabChanged(index);
        }
    }

    private void paint() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean sel = i == current;
            if (colored) {
                tab.setTextColor(sel ? selColor : normColor);
                // Resource 0 removes the background from the tabs that are not current.
                tab.setBackgroundResource(sel ? selDrawable : 0);
            } else {
                // Without colours, the current tab is opaque and the others are half transparent.
                ViewHelper.setAlpha(tab, sel ? 1f : 0.5f);
            }
        }
    }
}
