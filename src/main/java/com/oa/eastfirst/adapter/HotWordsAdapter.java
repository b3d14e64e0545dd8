/*
 * Lists hot search words with a heading at position 0 and tappable words after it. Two view types
 * let heading and word rows be recycled separately. Word rows forward taps through
 * HotWordClickListener to the ViewCallback set by setOnHotWordClickListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.callback.ViewCallback;

import java.util.List;

/**
 * 热词Adapter
 */
public class HotWordsAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ViewCallback  listener;
    List<String> words;

    /**
     * 热词Adapter构造方法
     */
    public HotWordsAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
        inflater = LayoutInflater.from(context);

    }

    public void setOnHotWordClickListener(ViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Logs the size on every count query; the list must not be null.
        Log.e("tag", "size===>" + words.size());
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the title type; every other position is a word row.
        if(position == 0)
            return 0;
       else 
           return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        switch (itemViewType) {
        case 0:
            if (view == null) {
                view = inflater.inflate(R.layout.item_hotwords_title, null);
            }
           TextView textTitle = (TextView) view.findViewById(R.id.text_title);
            textTitle.setText(words.get(i));
            // The heading row is disabled so it does not respond as a selectable item.
            view.setEnabled(false);
            break;
        case 1:
            if (view == null) {
                view = inflater.inflate(R.layout.item_hotwords, null);
            }
            
            TextView text = (TextView) view.findViewById(R.id.text_hotwords);
            ImageView hot = (ImageView) view.findViewById(R.id.img_hot);
            
            // Position 1, the first word after the heading, is the only row that shows the hot
            // icon.
            if(i == 1)
            hot.setVisibility(View.VISIBLE);
            else
              hot.setVisibility(View.GONE);
            text.setText(words.get(i));
            text.setTag(words.get(i));
            hot.setImageResource(R.drawable.hot);
            // A new listener per bind keeps the captured index matched to the recycled row.
            view.setOnClickListener(new HotWordClickListener(this,text,i));
            break;
        default:
            break;
        }

        return view;
    }
}
