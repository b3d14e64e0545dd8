/*
 * Adapts a nineoldandroids animator listener to a VoidCallback that fires only when an animation
 * ends; start, repeat and cancel events are ignored.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.callback.VoidCallback;

final class AnimationEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
  final VoidCallback listener;

  AnimationEndListener(VoidCallback listener) {
    this.listener = listener;
  }

  @Override public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

  }

  @Override public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

  }

  @Override public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    // A null callback is allowed and turns the end event into a no-op.
    if (listener != null) {
      listener.run();
    }
  }

  @Override public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

  }
}
