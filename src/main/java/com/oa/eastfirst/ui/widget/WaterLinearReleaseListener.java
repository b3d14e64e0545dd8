package com.oa.eastfirst.ui.widget;

class WaterLinearReleaseListener implements com.b.a.a_2.a_3 {
    final WaterLinearLayout linearLayout;

    WaterLinearReleaseListener(WaterLinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
        this.linearLayout.animating = true;
    }

    @Override
	public void b(com.b.a.a_2 animator) {
        // Radius 0 skips the shader and alpha update, so the last paint settings stay until the
        // next press.
        this.linearLayout.setRadius(0);
        this.linearLayout.animating = false;
    }

    @Override
    public void c(com.b.a.a_2 animator) {}

    @Override
    public void d(com.b.a.a_2 animator) {}
}
