/*
 * Gives a TextButton press feedback. On touch down it records the raw screen point in
 * Setting.MouseX and MouseY, adds 2 pixels of padding and turns the text red. On touch up it
 * restores zero padding and white text.
 */
package com.miraria.control;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.miraria.mobiletool.Setting;

class TextButtonTouchListener implements View.OnTouchListener
{
    final TextButton button;

    TextButtonTouchListener(TextButton ed)
    {
        button = ed;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // TouchShadowListener writes these same static fields, so they hold the last press
                // from either kind of control.
                Setting.MouseX = (int) event.getRawX();
                Setting.MouseY = (int) event.getRawY();
                v.setPadding(2, 2, 2, 2);
                button.textView.setTextColor(Color.RED);
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                v.setPadding(0, 0, 0, 0);
                button.textView.setTextColor(Color.WHITE);
            }
            break;

        }
        return false;// false to run click listener
    }
}
