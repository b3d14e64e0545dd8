/*
 * Builds the news list adapter over the fragment's newsList and attaches it to the list view. It
 * then sends the adapter to the page controller's handler as message 3, turns off over-scroll and
 * hides the loading progress.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Message;

class InitAdapterTask implements Runnable {
    final NewsFragment fragment;

    InitAdapterTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.adapter = new NewsFragment.NewsListAdapter(this.fragment.newsList, this.fragment.mainActivity, this.fragment);
        this.fragment.applyDivider();
        this.fragment.listView.setAdapter(this.fragment.adapter);
        Message message = Message.obtain();
        message.obj = this.fragment.adapter;
        message.what = 3;
        this.fragment.pageController.getHandler().sendMessage(message);
        // Value 2 is View.OVER_SCROLL_NEVER.
        this.fragment.listView.setOverScrollMode(2);
        this.fragment.hideLoadingProgress();
    }
}
