package com.oa.eastfirst.ui.widget;

class CircleRefreshOffsetListener implements com.b.a.ad.b {
    final CircleRefreshLayout refreshLayout;

    CircleRefreshOffsetListener(CircleRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void a(com.b.a.ad animation) {
        // l() must return a Float or the cast throws. contentView may be null before
        // CircleRefreshStartTask has run.
        float value = ((Float) animation.l()).floatValue();
        if (this.refreshLayout.contentView != null) {
            this.refreshLayout.contentView.setTranslationY(value);
        }
    }
}
