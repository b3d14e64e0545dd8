package com.oa.eastfirst.view;

import com.b.a.a_2;
import com.b.a.c;
import com.b.a.l;

/**
 * Targets TranslationX 0 and alpha 1 on the home, window, back and go buttons, plus alpha 1 on
 * mainButton: nine targets in all.
 */
class SlideInAnimatorListener implements a_2.a_3 {
    private final BrowserBottomBar menu;

    SlideInAnimatorListener(BrowserBottomBar menu) {
        this.menu = menu;
    }

    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {
        l homeTransXAnim = l.a(
                menu.homeButton, "TranslationX", 0);
        l windowTransXAnim = l.a(
                menu.windowButton, "TranslationX", 0);
        l backTransXAnim = l.a(
                menu.backButton, "TranslationX", 0);
        l goTransXAnim = l.a(
                menu.goButton, "TranslationX", 0);
        l homeAlphaAnim = l.a(
                menu.homeButton, "alpha", 1);
        l windowAlphaAnim = l.a(
                menu.windowButton, "alpha", 1);
        l backAlphaAnim = l.a(
                menu.backButton, "alpha", 1);
        l goAlphaAnim = l.a(
                menu.goButton, "alpha", 1);
        l mainAnim = l.a(
                menu.mainButton,
                "alpha",
                1);

        // Every member and the set use 150, so keep them equal.
        homeTransXAnim.b(150);
        windowTransXAnim.b(150);
        backTransXAnim.b(150);
        goTransXAnim.b(150);
        homeAlphaAnim.b(150);
        windowAlphaAnim.b(150);
        backAlphaAnim.b(150);
        goAlphaAnim.b(150);
        mainAnim.b(150);

        // Runs after the targets are built and before the set is assembled and set.a() is called.
        // FadeInAnimatorListener instead calls showMenuWithoutAnimation first.
        menu.restoreButtonsWithoutAnimation();
        c set = new c();
        set.b(150);
        set.a(homeTransXAnim).a(windowTransXAnim).a(backTransXAnim)
                .a(goTransXAnim).a(homeAlphaAnim).a(windowAlphaAnim)
                .a(backAlphaAnim).a(goAlphaAnim).a(mainAnim);
        set.a();
    }

    @Override
    public void c(a_2 animator) {

    }
}
