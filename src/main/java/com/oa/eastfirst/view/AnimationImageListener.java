package com.oa.eastfirst.view;

import com.b.a.ad;

class AnimationImageListener implements ad.b {
    private final BrowserBottomBar menu;
    private final int imageResId;

    AnimationImageListener(BrowserBottomBar menu, int imageResId) {
        this.menu = menu;
        this.imageResId = imageResId;
    }

    @Override
    public void a(ad animation) {
        // Swap the image once the animation has run for 200 ms
        if (animation.k() >= 200L) {
            // Not latched: every call at or past the threshold sets the image again. Earlier calls
            // do nothing.
            menu.homeButton.setImageResource(imageResId);
        }
    }
}
