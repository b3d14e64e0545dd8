/*
 * Closes its CommentDialog when the root layout passes on a key event before the input method sees
 * it.
 */
package com.oa.eastfirst.dialog;

import android.view.KeyEvent;

import com.oa.eastfirst.ui.widget.EventPreImeRelativeLayout;

class CommentKeyListener implements EventPreImeRelativeLayout.PreImeListener {

    final CommentDialog owner;

    CommentKeyListener(CommentDialog owner) {
        this.owner = owner;
    }

    /**
     * Dismisses on any event handed over, and returns true to consume it.
     */
    @Override
    public boolean onKeyPreIme(KeyEvent event) {
        owner.dismiss();
        return true;
    }

}
