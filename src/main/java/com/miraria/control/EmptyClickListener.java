/*
 * Click listener that does nothing when clicked; it only keeps a reference to the button it was
 * created for.
 */
package com.miraria.control;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final ImageTextButton holder;

    EmptyClickListener(ImageTextButton ed)
    {
        holder = ed;
    }

    @Override
    public void onClick(View view)
    { }
}
