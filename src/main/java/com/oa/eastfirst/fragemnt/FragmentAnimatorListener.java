/*
 * When an animation ends, finishes the NewsFragment's top transition with the stored reload flag,
 * then runs the optional callback.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.callback.VoidCallback;

class FragmentAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final NewsFragment fragment;
    final boolean reloadFlag;
    final VoidCallback callback;

    FragmentAnimatorListener(NewsFragment fragment, boolean reloadFlag, VoidCallback voidCallback) {
        this.fragment = fragment;
        this.reloadFlag = reloadFlag;
        this.callback = voidCallback;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // The transition is finished before the callback runs, so the callback sees the final
        // state. A null callback is allowed and is simply skipped.
        this.fragment.finishTopTransition(this.reloadFlag);
        if (this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
}
