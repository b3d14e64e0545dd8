package com.oa.eastfirst.fragemnt;

class FadeInTask implements Runnable {
    final NewsFragment fragment;

    FadeInTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        com.b.c.b.a(this.fragment.fadeView).b(1.0f).a(250L);
    }
}
