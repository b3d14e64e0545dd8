/*
 * Forwards a row tap to the adapter's ViewCallback with the row's text view and the keyword at the
 * captured position; the callback must be set before any tap.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.TextView;

class HotSubscribeClickListener implements View.OnClickListener {
     final HotSubscribeAdapter adapter;
     final TextView view;
     final int position;

     HotSubscribeClickListener(HotSubscribeAdapter adapter, TextView view, int position)
    {
         this.adapter=adapter;
         this.view=view;
         this.position=position;
     }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemAction(this.view, adapter.subscribes.get(position));
    }
}
