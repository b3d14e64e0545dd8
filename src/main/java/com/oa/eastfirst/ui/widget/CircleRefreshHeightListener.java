package com.oa.eastfirst.ui.widget;

class CircleRefreshHeightListener implements com.b.a.ad.b {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshHeightListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void a(com.b.a.ad animation) {
        float value = ((Float) animation.l()).floatValue();
        if (this.refreshLayout.contentView != null) {
            this.refreshLayout.contentView.setTranslationY(value);
        }
        // Header height takes the same value truncated to int, so 42.7 becomes 42. requestLayout
        // makes the new height apply.
        this.refreshLayout.headerView.getLayoutParams().height = (int) value;
        this.refreshLayout.headerView.requestLayout();
    }
}
