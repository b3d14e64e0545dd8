/*
 * Closes the panel's recommendation banner; showRecommend posts it to run ten seconds after
 * showing.
 */
package com.oa.eastfirst.view;

class RecommendRefreshRunnable implements Runnable {
    final WebViewPanel panel;

    RecommendRefreshRunnable(WebViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.recommendView.close();
    }
}
