/*
 * Builds a NewsListAdapter over the fragment's newsItems, attaches it and applies the theme. It
 * then sends the adapter to the pager's handler as message 3, turns list over-scroll off and hides
 * the loading spinner.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Message;

class SetupAdapterRunnable implements Runnable {
    final SubscribeNewsFragment fragment;

    SetupAdapterRunnable(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.adapter = new NewsFragment.NewsListAdapter(this.fragment.newsItems, this.fragment.mainActivity, this.fragment);
        this.fragment.listView.setAdapter(this.fragment.adapter);
        this.fragment.applyThemeStyle();
        Message msg = Message.obtain();
        msg.obj = this.fragment.adapter;
        msg.what = 3;
        this.fragment.pager.getHandler().sendMessage(msg);
        this.fragment.listView.setOverScrollMode(2);
        this.fragment.hideLoadingProgress();
    }
}
