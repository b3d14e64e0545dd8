package com.oa.eastfirst.domain;

/** Shared state of the home screen: current news tab, inner-news mode, top ad and menu visibility. */
public class PageHolder {

    /** Index of the news channel tab being shown. */
    public static int page;
    /** Position of the inner news pager. */
    public static int sCurPositionInner;
    /** True while the home page shows the news list rather than the navigation page. */
    public static boolean sIsHomeInner;
    /** True while a top ad page is open. */
    public static boolean sIsOpenTopAd;
    /** True while the bottom-bar menu is shown. */
    public static boolean sIsShowMenu;
}
