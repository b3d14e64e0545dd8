/*
 * Builds a row of equal-width text tabs above a RuleViewPager and keeps the tabs and pager in
 * step. Each tab, and the indicator below the row, is one third of the host Activity's screen
 * width. The layout is inflated in onFinishInflate, so the pager and tab row exist only after
 * inflation. setTabs then creates one tab per title and selects the first. Selecting a tab, by
 * click or through setSelector, dims the other tabs, moves the pager and tells the
 * OnTabChangeListener.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.ArrayList;

public class TabScrollView extends LinearLayout implements View.OnClickListener {

    private RuleViewPager viewPager;
    private Context context;

    private LayoutInflater inflater;
    /**
     * Tab的宽度
     */
    int tabWidth;
    /**
     * 所有的导航Text，接受外部的setTabs();
     */
    private String[] titles;
    /**
     * A tab's index in this list equals its view id and its pager page, which onClick relies on.
     */
    private ArrayList<TextView> tabViews;
    /**
     * tabView的移动效果
     */
    RelativeLayout moveImage;

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDisplay();
    }

    public TabScrollView(Context context) {
        super(context, null);
    }

    private LinearLayout tabContainer;
    private LinearLayout tabRootLayout;

    /**
     * 初始化界面
     */
    private void initDisplay() {
        // The constructor's context must be an Activity, because the width comes from its window
        // manager. A 1080-pixel-wide display gives 360-pixel tabs.
        inflater = LayoutInflater.from(getContext());
        // 计算Tabview的宽度，屏幕宽度的三分之一
        tabWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() / 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching so it can be configured first, then added as this view's
        // content by addView below.
        tabRootLayout = (LinearLayout) inflater.inflate(
                R.layout.tab_view_theme, this, false);
        viewPager = (RuleViewPager) tabRootLayout.findViewById(R.id.pager);
        tabContainer = (LinearLayout) tabRootLayout.findViewById(R.id.ll_main);

        moveImage = (RelativeLayout) tabRootLayout
                .findViewById(R.id.rl_moveing_image);
        // The indicator takes one tab's width and sits directly under the tab row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveImage.getLayoutParams();
        params.width = tabWidth;
        params.addRule(RelativeLayout.BELOW, R.id.ll_main);
        moveImage.setLayoutParams(params);
        viewPager.clearAnimation();
        viewPager.setOnPageChangeListener(new TabPageListener(this));
        addView(tabRootLayout);
        super.onFinishInflate();
    }

    public RuleViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置TAB
     *
     * @param titles
     */
    public void setTabs(String[] titles) {
        this.titles = titles;

        tabViews = new ArrayList<TextView>();

        AppContextHolder.dpToPx(14);

        for (int i = 0; i < titles.length; i++) {
            TextView view = (TextView) View.inflate(context,
                    R.layout.textview, null);
            view.setText(titles[i]);
            view.setWidth(tabWidth);
            view.setGravity(Gravity.CENTER);

            // Using the index as the id lets onClick pass getId straight to setSelector.
            view.setId(i);
            view.setOnClickListener(this);
            tabViews.add(view);
            tabContainer.addView(view);
        }
        setSelector(0);
    }

    @Override
    public void onClick(View v) {
        setSelector(v.getId());
    }

    @SuppressLint("ResourceAsColor")
    protected void setSelector(int i) {

        // Nothing is highlighted until setTabs has stored titles, but the listener is still
        // notified with i. An index beyond the tab count dims every tab and leaves the pager where
        // it is.
        if (titles != null) {
            for (int j = 0; j < tabViews.size(); j++) {
                if (i == j) {

                    ViewHelper.setAlpha(tabViews.get(i), 1f);
                    viewPager.setCurrentItem(j);
                } else {

                    ViewHelper.setAlpha(tabViews.get(j), 0.5f);
                }
            }
        }
        if (tabChangeListener != null)
            tabChangeListener.onTabSelected(i);
    }

    /**
     * tab 页切换监听器
     */
    public interface OnTabChangeListener {
        public void onTabSelected(int tabIndex);
    }

    OnTabChangeListener tabChangeListener;

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void setTexts(String[] titles) {
        this.titles = titles;
        // Only renames existing tabs: extra titles are ignored, and tabs without a new title keep
        // their old text. setTabs must have run first so that tabViews exists.
        for (int i = 0; i < this.titles.length; i++) {
            if (i < tabViews.size()) {
                tabViews.get(i).setText(this.titles[i]);
            }
        }
    }

}
