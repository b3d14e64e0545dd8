/*
 * Wraps the news adapter's notifyDataSetChanged in a Runnable so the refresh can be posted to a
 * handler.
 */
package com.oa.eastfirst.fragemnt;

class NotifyAdapterRunnable implements Runnable {
    final NewsFragment.NewsListAdapter adapter;

    NotifyAdapterRunnable(NewsFragment.NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
