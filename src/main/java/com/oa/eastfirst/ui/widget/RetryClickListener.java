/*
 * On tap, shows the loading progress first and then calls show again with the page's stored flag
 * to retry the load.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final LoadingPage loadingPage;

    RetryClickListener(LoadingPage loadingPage) {
        this.loadingPage = loadingPage;
    }

    @Override
    public void onClick(View v) {
        loadingPage.showLoadingProgress();
        loadingPage.show(loadingPage.flag);
    }
}
