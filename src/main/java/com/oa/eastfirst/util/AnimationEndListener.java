package com.oa.eastfirst.util;

import com.oa.eastfirst.callback.VoidCallback;

final class AnimationEndListener implements com.b.a.a_2.a_3 {
  final VoidCallback listener;

  AnimationEndListener(VoidCallback listener) {
    this.listener = listener;
  }

  @Override public void a(com.b.a.a_2 animator) {

  }

  @Override public void d(com.b.a.a_2 animator) {

  }

  @Override public void b(com.b.a.a_2 animator) {
    if (listener != null) {
      listener.run();
    }
  }

  @Override public void c(com.b.a.a_2 animator) {

  }
}
