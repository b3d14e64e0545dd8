/*
 * Offers the back key's release to a listener before the input method sees it. When the listener
 * returns true the key ends there; otherwise dispatch goes on as usual.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of the comment dialogs: hands the back key to its listener before the soft keyboard takes
 * it, so one back press closes the keyboard and the dialog together.
 */
public class EventPreImeRelativeLayout extends RelativeLayout {

    /**
     * Returns true when it handled the key.
     */
    public interface PreImeListener {
        boolean onKeyPreIme(KeyEvent event);
    }

    private PreImeListener listener;

    public EventPreImeRelativeLayout(Context context) {
        super(context);
    }

    public EventPreImeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventPreImeRelativeLayoutListener(PreImeListener listener) {
        this.listener = listener;
    }

    /**
     * Runs before the input method gets the key. Only the back release is offered, not the press,
     * so the listener sees each back key once.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the back key's release goes to the listener; every other key takes the usual path.
        if (listener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && listener.onKeyPreIme(event)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
