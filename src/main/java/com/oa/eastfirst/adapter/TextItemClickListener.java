/*
 * Delete handler for a text favorite row; it reads the topic and url of the news at the captured
 * position and passes them with that index to removeFavorite.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;

class TextItemClickListener implements View.OnClickListener {
     final FavoritesAdapter3 adapter;
     final int position;

     TextItemClickListener(FavoritesAdapter3 adapter, int position)
    {
         this.adapter=adapter;
         this.position=position;
     }


    @Override
    public void onClick(View view) {
        TopNewsInfo topNewsInfo = adapter.getTopNewsInfo(position);
        adapter.removeFavorite(topNewsInfo.getTopic(), topNewsInfo.getUrl(),position);
    }
}
