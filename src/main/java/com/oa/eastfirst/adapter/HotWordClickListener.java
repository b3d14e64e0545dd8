/*
 * Passes a tapped hot-word row to the adapter's ViewCallback along with the word at the captured
 * position; setOnHotWordClickListener must run before any tap.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.TextView;

class HotWordClickListener implements View.OnClickListener {
     final HotWordsAdapter adapter;
     final TextView view;
     final int position;

     HotWordClickListener(HotWordsAdapter adapter, TextView view, int position)
    {
         this.adapter=adapter;
         this.view=view;
         this.position=position;
     }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemAction(this.view, adapter.words.get(position));
    }
}
