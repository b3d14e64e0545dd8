package com.oa.eastfirst.ui.widget;

/**
 * Sets animating from callback a until callback b. While it is set, a move in WaterGridView
 * changes only the centre, not the radius.
 */
class WaterGridPressListener implements com.b.a.a_2.a_3 {
    final WaterGridView gridView;

    WaterGridPressListener(WaterGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
        this.gridView.animating = true;
    }

    @Override
	public void b(com.b.a.a_2 animator) {
        com.b.c.a_2.a(this.gridView, 1f);
        this.gridView.animating = false;
    }

    @Override
    public void c(com.b.a.a_2 animator) {}

    @Override
    public void d(com.b.a.a_2 animator) {}

}
