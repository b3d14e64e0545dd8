/*
 * Selects index 0 in the main activity; meant to be posted to a handler.
 */
package com.oa.eastfirst.fragemnt;

class ScrollToFirstTabTask implements Runnable {
    final NewsFragment fragment;

    ScrollToFirstTabTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mainActivity.setSelect(0);
    }
}
