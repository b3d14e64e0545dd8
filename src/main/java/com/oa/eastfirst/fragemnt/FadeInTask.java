/*
 * Fades the NewsFragment's top container to full opacity over 250 ms using the NineOldAndroids
 * view animator.
 */
package com.oa.eastfirst.fragemnt;

class FadeInTask implements Runnable {
    final NewsFragment fragment;

    FadeInTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        com.nineoldandroids.view.ViewPropertyAnimator.animate(this.fragment.topContainer).alpha(1.0f).setDuration(250L);
    }
}
