/*
 * Press feedback for an ImageTextButton's label. On touch down it records the raw touch point in
 * Setting.MouseX and MouseY, shifts the label with padding and adds a black drop shadow. On touch
 * up it restores the resting padding and clears the shadow.
 */
package com.miraria.control;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.miraria.mobiletool.Setting;

class TouchShadowListener implements View.OnTouchListener
{
    final ImageTextButton holder;

    TouchShadowListener(ImageTextButton ed)
    {
        holder = ed;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                Setting.MouseX = (int) event.getRawX();
                Setting.MouseY = (int) event.getRawY();
                holder.label.setPadding(3, 4, 0, 0);
                holder.label.setShadowLayer(2, 5, 3, Color.BLACK);
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                // The resting padding is 1,2 rather than 0, so pressing moves the text by 2 pixels
                // right and 2 pixels down, compared with 3,4.
                holder.label.setPadding(1, 2, 0, 0);
                holder.label.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
            break;

        }
        return false;// false to run click listener
    }
}
