/*
 * Runnable that redraws the LoadingPage when run, so showPage can be posted to run later.
 */
package com.oa.eastfirst.ui.widget;

class ShowPageTask implements Runnable {

    final LoadingPage loadingPage;

    ShowPageTask(LoadingPage loadingPage) {
        this.loadingPage = loadingPage;
    }

    @Override
    public void run() {
        loadingPage.showPage();
    }
}
