/*
 * When its animation ends, slides the home, window, back and go buttons back to zero X
 * translation. At the same time it fades them and the main button to full opacity. All nine
 * animators run together in one 150 ms AnimatorSet. The start, repeat and cancel callbacks are
 * empty.
 */
package com.oa.eastfirst.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class SlideInAnimatorListener implements Animator.AnimatorListener {
    private final BrowserBottomBar menu;

    SlideInAnimatorListener(BrowserBottomBar menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // With a single value, each animator runs from the button's current offset to 0, and the
        // property name resolves to the view's setTranslationX.
        ObjectAnimator homeTransXAnim = ObjectAnimator.ofFloat(
                menu.homeButton, "TranslationX", 0);
        ObjectAnimator windowTransXAnim = ObjectAnimator.ofFloat(
                menu.windowButton, "TranslationX", 0);
        ObjectAnimator backTransXAnim = ObjectAnimator.ofFloat(
                menu.backButton, "TranslationX", 0);
        ObjectAnimator goTransXAnim = ObjectAnimator.ofFloat(
                menu.goButton, "TranslationX", 0);
        ObjectAnimator homeAlphaAnim = ObjectAnimator.ofFloat(
                menu.homeButton, "alpha", 1);
        ObjectAnimator windowAlphaAnim = ObjectAnimator.ofFloat(
                menu.windowButton, "alpha", 1);
        ObjectAnimator backAlphaAnim = ObjectAnimator.ofFloat(
                menu.backButton, "alpha", 1);
        ObjectAnimator goAlphaAnim = ObjectAnimator.ofFloat(
                menu.goButton, "alpha", 1);
        // The main button only fades and has no translation animator.
        ObjectAnimator mainAnim = ObjectAnimator.ofFloat(
                menu.mainButton,
                "alpha",
                1);

        homeTransXAnim.setDuration(150);
        windowTransXAnim.setDuration(150);
        backTransXAnim.setDuration(150);
        goTransXAnim.setDuration(150);
        homeAlphaAnim.setDuration(150);
        windowAlphaAnim.setDuration(150);
        backAlphaAnim.setDuration(150);
        goAlphaAnim.setDuration(150);
        mainAnim.setDuration(150);

        // This runs after the animators are built but before the set starts. Single-value
        // animators read their start values at start, so they begin from whatever this call
        // leaves.
        menu.restoreButtonsWithoutAnimation();
        AnimatorSet set = new AnimatorSet();
        // The set-wide duration overrides each child's duration, so all nine animations finish
        // together.
        set.setDuration(150);
        set.play(homeTransXAnim).with(windowTransXAnim).with(backTransXAnim)
                .with(goTransXAnim).with(homeAlphaAnim).with(windowAlphaAnim)
                .with(backAlphaAnim).with(goAlphaAnim).with(mainAnim);
        set.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
}
