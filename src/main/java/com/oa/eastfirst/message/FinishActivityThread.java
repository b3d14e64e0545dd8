/*
 * Thread that opens the integral page through IntegralOpener and then finishes the held
 * IntegralActivity, in that order.
 */
package com.oa.eastfirst.message;

import com.oa.eastfirst.news.IntegralOpener;

class FinishActivityThread extends Thread {

    final IntegralActivity activity;

    FinishActivityThread(IntegralActivity context) {
        super();
        this.activity = context;
    }

    public void run() {
        (new IntegralOpener(activity)).openIntegralPage();
        activity.finish();//Activity关闭
    }
}
