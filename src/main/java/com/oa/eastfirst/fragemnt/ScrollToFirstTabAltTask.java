/*
 * Selects index 0 in the main activity; meant to be posted to a handler.
 */
package com.oa.eastfirst.fragemnt;

class ScrollToFirstTabAltTask implements Runnable {
    final NewsFragment fragment;

    ScrollToFirstTabAltTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.mainActivity.setSelect(0);
    }
}
