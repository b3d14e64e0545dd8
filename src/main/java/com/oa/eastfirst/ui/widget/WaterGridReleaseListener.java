package com.oa.eastfirst.ui.widget;

class WaterGridReleaseListener implements com.b.a.a_2.a_3 {
    final WaterGridView gridView;

    WaterGridReleaseListener(WaterGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
        this.gridView.animating = true;
    }

    @Override
	public void b(com.b.a.a_2 animator) {
        // Radius 0 skips the shader rebuild and draws an empty circle, which clears the ripple.
        this.gridView.setRadius(0);
        com.b.c.a_2.a(this.gridView, 1f);
        this.gridView.animating = false;
    }

    @Override
    public void c(com.b.a.a_2 animator) {}

    @Override
    public void d(com.b.a.a_2 animator) {}
}
