package com.oa.eastfirst.view;

import com.b.a.a_2;

class LoadingEndListener implements a_2.a_3 {
    private final LoadingView view;

    LoadingEndListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void b(a_2 animator) {
        // loadingListener must be non-null here. It is told before stopLoading runs.
        view.loadingListener.onLoadingEnd();
        view.stopLoading();
    }

    @Override
    public void c(a_2 animator) {
    }

    @Override
    public void d(a_2 animator) {
    }
}
