/*
 * Worker thread that builds an IntegralOpener for the listener's activity and calls
 * openIntegralPage away from the caller's thread.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.news.IntegralOpener;

class IntegralRefreshThread extends Thread {
    final IntegralItemClickListener listener;

    IntegralRefreshThread(IntegralItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new IntegralOpener(listener.activity).openIntegralPage();
    }
}
