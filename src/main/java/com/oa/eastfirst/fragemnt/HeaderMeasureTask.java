/*
 * Posted to the header view so that it runs after layout. It then copies the measured header
 * height and website strip height into the fragment.
 */
package com.oa.eastfirst.fragemnt;

class HeaderMeasureTask implements Runnable {
    final FragmentLayoutTask task;

    HeaderMeasureTask(final FragmentLayoutTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.headerHeight = task.fragment.topHeader.getView().getMeasuredHeight();
        task.fragment.topOffset = task.fragment.websiteLayout.getMeasuredHeight();
    }
}
