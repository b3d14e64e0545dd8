/*
 * Swaps the bottom bar's home button image partway through an animation, checking elapsed play
 * time on every update frame.
 */
package com.oa.eastfirst.view;

import com.nineoldandroids.animation.ValueAnimator;

class AnimationImageListener implements ValueAnimator.AnimatorUpdateListener {
    private final BrowserBottomBar menu;
    private final int imageResId;

    AnimationImageListener(BrowserBottomBar menu, int imageResId) {
        this.menu = menu;
        this.imageResId = imageResId;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Swap the image once the animation has run for 200 ms
        if (animation.getCurrentPlayTime() >= 200L) {
            // This runs on every frame after 200 ms, so the same resource is set again until the
            // animation ends.
            menu.homeButton.setImageResource(imageResId);
        }
    }
}
