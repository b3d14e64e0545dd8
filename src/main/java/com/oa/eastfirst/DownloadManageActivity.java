/*
 * Download management screen with two pages in a pager: one holds a DownloadFragment and the other
 * a FileViewActivity used as a fragment. onCreate sets up the title bar, applies night or day
 * colours, gives the title array to the tab strip and attaches a pager adapter that owns both
 * fragments. Back presses are passed on only when the visible fragment allows it.
 */
package com.oa.eastfirst;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.ixrinix.BaseFragment;
import com.ixrinix.widget.TabScrollView;
import com.miraria.control.MyImageView;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.fragemnt.DownloadFragment;
import com.oa.eastfirst.util.AppContextHolder;

import net.micode.fileexplorer.FileViewActivity;

public class DownloadManageActivity extends BaseXINActivity {
    private View titleBar;
    private MyImageView backButton, rightButton;
    private TextView titleView;
    private TabScrollView tabScrollView;
    private RuleViewPager viewPager;
    private String[] titles;
    private DownloadPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportSildingFinish(false);
        setContentView(R.layout.fos_decor_main);
        AppContextHolder.setContext(DownloadManageActivity.this);

        tabScrollView = (TabScrollView) findViewById(R.id.tabscrollview);
        titleBar = findViewById(R.id.main_title);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.download_manage);

        backButton = (MyImageView) findViewById(R.id.title_left);
        rightButton = (MyImageView) findViewById(R.id.title_right);

        backButton.setImageResource(R.drawable.setting_back);
        backButton.setVisibility(View.VISIBLE);

        // The colours are applied to views found above, so this runs after those lookups.
        applyTheme();

        titles = getResources().getStringArray(R.array.download_titles);
        tabScrollView.setTitles(titles);

        viewPager = tabScrollView.getViewPager();
        viewPager.setCanScroll(true);
        pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabScrollView.setTabChangeListener(new DownloadTabChangeListener(this));

        backButton.setOnClickListener(new DownloadBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // getItem returns the instances the adapter holds, so this checks the fragment being
        // shown. When canExit is false, or the page has no fragment, the press is consumed and
        // nothing happens.
        BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment != null && fragment.canExit()) {
            super.onBackPressed();
        }
    }

    private void applyTheme() {
        // Both branches set the same views and differ only in the colours, which are read from
        // resources or parsed from hex strings.
        if (BaseApplication.isNightMode) {
            titleBar.setBackgroundResource(R.color.night_tab_background);
            tabScrollView.getTitleLayout().setBackgroundResource(R.color.night_tab_background);

            titleView.setTextColor(getResources().getColor(R.color.white_night));

            tabScrollView.setTabColors(getResources().getColor(R.color.white_night), Color.parseColor("#666666"), R.drawable.bg_fos_tab_shape);
        } else {
            titleBar.setBackgroundResource(R.color.bg_titlebar1);
            tabScrollView.getTitleLayout().setBackgroundResource(R.color.bg_titlebar1);

            titleView.setTextColor(getResources().getColor(R.color.white));
            tabScrollView.setTabColors(getResources().getColor(R.color.white), Color.parseColor("#80ffffff"), R.drawable.bg_fos_tab_shape);
        }
    }

    /**
     * Holds one instance of each page fragment for the activity's whole life, so getItem hands out
     * the same objects on every call.
     */
    private class DownloadPagerAdapter extends FragmentPagerAdapter {
        Fragment downloadFragment;
        Fragment fileFragment;

        public DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
            // FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager
            // id>:<position>. Any such fragments left from an earlier instance at positions 0 and
            // 1 are removed, so the new fragments below are the ones attached.
            for (int i = 0; i < 2; i++) {
                Fragment old = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
                if (old != null) {
                    fm.beginTransaction().remove(old).commitAllowingStateLoss();
                    // Runs the removal at once, so it completes before the pager adds its own
                    // fragments.
                    fm.executePendingTransactions();
                }
            }

            downloadFragment = new DownloadFragment(DownloadManageActivity.this);
            fileFragment = new FileViewActivity();
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null.
            if (position == 0) {
                return downloadFragment;
            } else if (position == 1) {
                return fileFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count follows the title array, while getItem supplies only two fragments.
            return titles.length;
        }
    }
}
