/*
 * Swaps the picture of an ImageTextButton while it is pressed. On touch down it shows bitmap1, and
 * on touch up it shows bitmap again, skipping either step when that bitmap is null. Other actions,
 * including cancel and move, leave the image unchanged, and the event is never consumed.
 */
package com.miraria.control;

import android.view.MotionEvent;
import android.view.View;

class ImageSwapTouchListener implements View.OnTouchListener
{
    final ImageTextButton holder;

    ImageSwapTouchListener(ImageTextButton ed)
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
                if (holder.bitmap1 != null) {
                    holder.imageView.setImageBitmap(holder.bitmap1);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                if (holder.bitmap != null) {
                    holder.imageView.setImageBitmap(holder.bitmap);
                }
            }
            break;

        }
        return false;// false to run click listener
    }
}
