/*
 * Runnable that copies a load result's code into its LoadingPage's state and redraws the page when
 * run; a null result leaves the page unchanged.
 */
package com.oa.eastfirst.ui.widget;

class LoadingStateTask implements Runnable {

    final  LoadingPage.PageState result;
    final  LoadingPage.LoadTask holder;

    LoadingStateTask(LoadingPage.LoadTask holder, LoadingPage.PageState result) {
        this.holder=holder;
        this.result=result;

    }

    @Override
    public void run() {
        if (result != null) {
            holder.loadingPage.state = result.getCode();
            holder.loadingPage.showPage();
        }
    }
}
