/*
 * Closes its SyncCommentDialog when the root layout forwards a key event ahead of the input
 * method.
 */
package com.oa.eastfirst.dialog;

import android.view.KeyEvent;

import com.oa.eastfirst.ui.widget.EventPreImeRelativeLayout;

class SyncKeyListener implements EventPreImeRelativeLayout.PreImeListener {

    final SyncCommentDialog owner;

    SyncKeyListener(SyncCommentDialog owner) {
        this.owner = owner;
    }

    /**
     * Dismisses for whatever event arrives, and returns true so the event goes no further.
     */
    @Override
    public boolean onKeyPreIme(KeyEvent event) {
        owner.dismiss();
        return true;
    }

}
