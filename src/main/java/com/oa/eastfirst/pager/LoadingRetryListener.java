/*
 * Retry action of the load error view. It hides the error text, restarts the loading animation,
 * asks the activity to reload its website list and starts a new title load that is not forced.
 */
package com.oa.eastfirst.pager;

import android.view.View;

import com.oa.eastfirst.MainActivity;

class LoadingRetryListener implements View.OnClickListener {
    final NewsPageController controller;

    LoadingRetryListener(NewsPageController pc) {
        this.controller = pc;
    }

    @Override
    public void onClick(View v) {
        controller.loadingUtil.hideTextLoading();
        ((MainActivity) controller.activity).startLoadingAnim();
        ((MainActivity) controller.activity).getWebsiteList(null);
        controller.loadTitlesAsync(false);
    }
}
