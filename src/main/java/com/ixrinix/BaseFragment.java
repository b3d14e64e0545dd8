/*
 * Base of the decoration-center pages. onAttach captures the activity and its resources, initView
 * sizes the grid cells and padding from DecorCenter's preview size, and getNumColumns divides
 * Setting.ScreenWidth by a cell width. Hosts call the title-icon, click, tab and Back hooks, which
 * by default show no icon, do nothing and allow leaving.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.miraria.mobiletool.Setting;

/**
 * A page of a title-bar screen (DecorCenter, DownloadManageActivity). The screen asks the page for
 * its title-bar icons (0 or less hides the button), forwards the title buttons' clicks, tells it
 * when its tab is selected, and lets Back leave only when canExit() says so.
 */
public class BaseFragment extends Fragment {

    /** Items asked of the server per page; the first page is asked with 9 as well. */
    protected final int wallpaperPageSize = 9;
    /**
     * The same page size for font lists.
     */
    protected final int fontPageSize = 9;

    /** The hosting activity and its resources, set when the page is attached. */
    protected Context context;
    protected Resources resources;
    /** The manager of the pager this page sits in. */
    protected FragmentManager fragmentManager;
    /** Size of one grid cell, set by initView. */
    protected int wallpaperItemWidth, wallpaperItemHeight;
    protected int fontItemWidth, fontItemHeight;

    /**
     * With this constructor fragmentManager stays null.
     */
    public BaseFragment() {
    }

    /** The pager adapter's pages hand over its manager; pages that nest a pager use it. */
    public BaseFragment(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        resources = activity.getResources();
    }

    /**
     * Prepares a grid page's view: wallpaper and font cells both get the preview size of the
     * decoration center (two columns, 5:3 high), and the view is padded by the same margin.
     */
    public void initView(View view) {
        // initView may run before onAttach has set context, so the activity is fetched here.
        if (context == null) {
            context = getActivity();
            resources = context.getResources();
        }
        // The screen width is measured once, when first needed, because getNumColumns divides by
        // it.
        if (Setting.ScreenWidth <= 0 && getActivity() != null) {
            Setting.GetScreenSize(getActivity());
        }
        // size[0] is the cell width and size[1] its height, shared by the wallpaper and font
        // grids.
        int[] size = DecorCenter.getPreviewSize(context);
        wallpaperItemWidth = fontItemWidth = size[0];
        wallpaperItemHeight = fontItemHeight = size[1];
        int padding = resources.getDimensionPixelSize(com.miraria.R.dimen.decor_padding);
        view.setPadding(padding, padding, padding, padding);
    }

    /** How many cells of itemWidth fit across the screen; at least one. */
    public int getNumColumns(int itemWidth) {
        // A zero or negative width would divide by zero or give a negative count.
        if (itemWidth <= 0) {
            return 1;
        }
        // Example: a width of 1080 and a cell of 500 give 2 columns; a cell of 1200 gives 0, which
        // is raised to 1.
        return Math.max(1, Setting.ScreenWidth / itemWidth);
    }

    /** The left title button's icon; 0 hides it. */
    public int getTitleBgRes() {
        return 0;
    }

    /** The right title button's icon; 0 hides it. */
    public int getRightIconRes() {
        return 0;
    }

    public void onLeftClick(Context context) {
    }

    public void onRightClick(Context context) {
    }

    /** Called when this page's tab becomes the current one. */
    public void onTabSelected() {
    }

    /** False when the page used the Back press itself (e.g. went up a folder). */
    public boolean canExit() {
        // The default true lets Back close the screen at once.
        return true;
    }

    /** True when the page keeps its view across onCreateView calls. */
    public boolean shouldCacheView() {
        return false;
    }
}
