/*
 * On tap, calls show with the page's stored flag, then showSafePage and then showLoadingProgress,
 * in that order, on the same LoadingPage.
 */
package com.oa.eastfirst.ui.widget;

import android.view.View;

class SafePageClickListener implements View.OnClickListener{

    final LoadingPage loadingPage;

    SafePageClickListener(LoadingPage loadingPage){
        this.loadingPage=loadingPage;
    }

    @Override
    public void onClick(View v) {
        loadingPage.show(loadingPage.flag);
        loadingPage.showSafePage();
        loadingPage.showLoadingProgress();
    }
}
