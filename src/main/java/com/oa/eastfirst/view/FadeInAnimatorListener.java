/*
 * When its animation ends, restores the bottom bar's menu and fades the home, back and main
 * buttons to full opacity together. The other callbacks do nothing.
 */
package com.oa.eastfirst.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class FadeInAnimatorListener implements Animator.AnimatorListener {
    private final BrowserBottomBar menu;

    FadeInAnimatorListener(BrowserBottomBar menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The menu is restored first, so the fades start from whatever alpha this call leaves.
        menu.showMenuWithoutAnimation();
        // A single target value means the animation runs from the view's current alpha up to 1.
        ObjectAnimator homeAnim = ObjectAnimator.ofFloat(
                menu.homeButton,
                "alpha",
                1);
        ObjectAnimator backAnim = ObjectAnimator.ofFloat(
                menu.backButton,
                "alpha",
                1);
        ObjectAnimator mainAnim = ObjectAnimator.ofFloat(
                menu.mainButton,
                "alpha",
                1);

        // The set's 150 ms duration applies to every child, so all three fades run in lockstep.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(150);
        homeAnim.setDuration(150);
        backAnim.setDuration(150);
        mainAnim.setDuration(150);

        set.play(homeAnim).with(backAnim).with(mainAnim);
        set.start();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
