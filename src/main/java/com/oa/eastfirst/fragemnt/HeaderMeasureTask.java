package com.oa.eastfirst.fragemnt;

import com.guangsu.browser.R;

class HeaderMeasureTask implements Runnable {
    final FragmentLayoutTask task;

    HeaderMeasureTask(final FragmentLayoutTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.headerHeight = task.fragment.topHeader.getView().getMeasuredHeight();

        int toolbarBottomLimit = task.fragment.mainActivity.getResources().getDimensionPixelSize(R.dimen.title_height) + task.fragment.headerHeight;

        task.fragment.topOffset = toolbarBottomLimit;
        task.fragment.homeY = toolbarBottomLimit;
    }
}
