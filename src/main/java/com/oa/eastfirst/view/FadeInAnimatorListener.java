package com.oa.eastfirst.view;

import com.b.a.a_2;
import com.b.a.c;
import com.b.a.l;

class FadeInAnimatorListener implements a_2.a_3 {
    private final BrowserBottomBar menu;

    FadeInAnimatorListener(BrowserBottomBar menu) {
        this.menu = menu;
    }

    @Override
    public void a(a_2 animation) {

    }

    @Override
    public void d(a_2 animation) {

    }

    @Override
    public void b(a_2 animation) {

        // Shows the menu instantly, then targets alpha 1 on the home, back and main buttons. The
        // window and go buttons are left out here.
        menu.showMenuWithoutAnimation();
        l homeAnim = l.a(
                menu.homeButton,
                "alpha",
                1);
        l backAnim = l.a(
                menu.backButton,
                "alpha",
                1);
        l mainAnim = l.a(
                menu.mainButton,
                "alpha",
                1);

        c set = new c();
        // 150 is applied to the set and to each member, so keep them equal.
        set.b(150);
        homeAnim.b(150);
        backAnim.b(150);
        mainAnim.b(150);

        set.a(homeAnim).a(backAnim).a(mainAnim);
        set.a();

    }

    @Override
    public void c(a_2 animation) {

    }
}
