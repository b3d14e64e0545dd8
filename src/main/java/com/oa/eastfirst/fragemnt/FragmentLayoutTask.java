package com.oa.eastfirst.fragemnt;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;

class FragmentLayoutTask implements Runnable {
    final NewsFragment fragment;

    FragmentLayoutTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.topLayoutHeight = fragment.getResources().getDimensionPixelSize(R.dimen.top_layout_height);
            fragment.headerHolder.getView().post(new HeaderMeasureTask(this));
            fragment.titleHeight = fragment.getResources().getDimensionPixelSize(R.dimen.title_height);
            fragment.measuredHeaderHeight = fragment.headerView.getMeasuredHeight();
            if (fragment.titleBarOffset == -1) {
                fragment.titleBarOffset = fragment.getResources().getDimensionPixelSize(R.dimen.title_height);
            }
            fragment.minTranslation = -(fragment.measuredHeaderHeight - fragment.getResources().getDimensionPixelSize(R.dimen.title_height));
        }

        fragment.headerBottom = fragment.topLayoutHeight + fragment.measuredHeaderHeight;
        fragment.topPosition = fragment.topLayoutHeight;
        fragment.setTopVisible(true);
        fragment.isLoading = false;

        fragment.updatePageState();

        if (fragment.pageList.size() == 1 && !fragment.isWelcomeMode) {
            fragment.pageList.add(fragment.pageFactory.createPage());
        }

        // An address handed over by another app takes precedence over the news pages
        if (MainActivity.sAddressForOtherApp != null) {
            if (fragment.currentWebView != null && fragment.currentPage != null) {
                fragment.openUrlInNewTab(MainActivity.sAddressForOtherApp, false);
            } else {
                fragment.addWebView(MainActivity.sAddressForOtherApp);
            }
        } else {
            fragment.newsAdapter.setData(fragment.pageList);
            fragment.ruleViewPager.requestLayout();
        }

        if (fragment.isWelcomeMode) {
            fragment.setWelcomeVisible(true);
        } else if (fragment.mainActivity != null && fragment.isHome()) {
            fragment.mainActivity.hideWelcomeView();
        }
    }
}
