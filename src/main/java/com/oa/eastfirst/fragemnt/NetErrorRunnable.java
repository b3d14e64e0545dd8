/*
 * Hides the main activity's progress indicator and shows the net_error toast. WebsiteListCallback
 * posts it half a second after a finish that still shows progress.
 */
package com.oa.eastfirst.fragemnt;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.ToastUtil;

class NetErrorRunnable implements Runnable {
    final WebsiteListCallback callback;

    NetErrorRunnable(WebsiteListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.mainActivity.hideProgress();
        ToastUtil.show(this.callback.fragment.mainActivity, R.string.net_error);
    }
}
