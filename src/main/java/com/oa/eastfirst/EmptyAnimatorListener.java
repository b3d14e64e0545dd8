package com.oa.eastfirst;

import com.b.a.a_2;
import com.b.a.a_2.a_3;

class EmptyAnimatorListener implements a_3 {
    final MainActivity activity;

    EmptyAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every callback is empty, and activity is stored but never read.
     */
    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {

    }

    @Override
    public void c(a_2 animator) {

    }
}
