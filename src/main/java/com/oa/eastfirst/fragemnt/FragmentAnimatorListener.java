package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.callback.VoidCallback;

class FragmentAnimatorListener implements com.b.a.a_2.a_3 {
    final NewsFragment fragment;
    final boolean reloadFlag;
    final VoidCallback callback;

    FragmentAnimatorListener(NewsFragment fragment, boolean reloadFlag, VoidCallback voidCallback) {
        this.fragment = fragment;
        this.reloadFlag = reloadFlag;
        this.callback = voidCallback;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void d(com.b.a.a_2 animator) {
    }

    /**
     * The only callback that does work. It reports the end of the tips animation with reloadFlag,
     * then runs the callback if one was given.
     */
    @Override
    public void b(com.b.a.a_2 animator) {
        this.fragment.onTipsAnimationEnd(this.reloadFlag);
        if (this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
