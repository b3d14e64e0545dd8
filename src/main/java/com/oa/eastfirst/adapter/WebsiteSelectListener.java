/*
 * Toggles the selected flag of one website row and swaps the marker image to match, updating the
 * captured holder directly instead of refreshing the whole list.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.WebsiteInfo;

class WebsiteSelectListener implements View.OnClickListener {
    final WebsiteAdapter adapter;
    final WebsiteInfo website;
    final WebsiteAdapter. WebsiteViewHolder  holder;

    WebsiteSelectListener(WebsiteAdapter adapter, WebsiteInfo website, WebsiteAdapter.WebsiteViewHolder holder)
    {
        this.adapter=adapter;
        this.website= website;
        this.holder=holder;
    }


    @Override
    public void onClick(View view) {
        // The flag lives on the WebsiteInfo, so it survives recycling and getView reapplies it on
        // the next bind.
        website.setSelected(!website.isSelected());
        if (website.isSelected()) {
            holder.selectView.setImageResource(R.drawable.bg_selected);
        }else {
            holder.selectView.setImageResource(R.drawable.bg_unselected);
        }
    }

}
