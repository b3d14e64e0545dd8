/*
 * Any click calls the static MainUserPage.share with the page's context, and the clicked view is
 * not used.
 */
package com.oa.eastfirst.view;

import android.view.View;

class UserPageClickListener implements View.OnClickListener {
    private final MainUserPage page;

    UserPageClickListener(MainUserPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        MainUserPage.share(page.context);
    }
}
