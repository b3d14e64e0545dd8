/*
 * Moves the fragment's list view selection back to the first row.
 */
package com.oa.eastfirst.fragemnt;

class ScrollToTopTask implements Runnable {
    final NewsFragment fragment;

    ScrollToTopTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.listView.setSelection(0);
    }
}
