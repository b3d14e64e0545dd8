/*
 * When run, takes the layout's first child as its content view and only then calls setUpChild.
 */
package com.oa.eastfirst.ui.widget;

class CircleRefreshStartTask implements Runnable {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshStartTask(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        refreshLayout.contentView = refreshLayout.getChildAt(0);
        refreshLayout.setUpChild();
    }
}
