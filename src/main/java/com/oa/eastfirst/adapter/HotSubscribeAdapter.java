/*
 * Shows up to eight subscription keywords as tappable rows and marks the first one with a hot
 * icon. Each row is rebound on every getView call and gets a new HotSubscribeClickListener, which
 * hands the tapped keyword to the ViewCallback set through setOnSubscribeClickListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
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
 * 热订阅  适配器
 */
public class HotSubscribeAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ViewCallback listener;
    List<String> subscribes;
   

    /**
    * 热订阅  适配器
    */
    public HotSubscribeAdapter(Context context, List<String> subscribes) {
        this.context = context;
        this.subscribes = subscribes;
        inflater = LayoutInflater.from(context);
    }

    public void setOnSubscribeClickListener(ViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows nothing, and longer lists are cut to their first eight; for example,
        // twelve keywords give a count of 8.
        if(subscribes == null)
          return 0;
        else if(subscribes.size() > 8)
          return 8;
        else
        return subscribes.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        
        if (view == null) {
            view = inflater.inflate(R.layout.item_hotsubscribe, null);
        }
        TextView text = (TextView) view.findViewById(R.id.text_hotwords);
        ImageView hot = (ImageView) view.findViewById(R.id.img_hot);
        text.setText(subscribes.get(i));
        // The keyword is also kept as the text view's tag so it can be read back from the view.
        text.setTag(subscribes.get(i));
        updateHotIcon(i, text, hot);
        // A new listener per bind keeps the captured position matched to whichever item the
        // recycled row now shows.
        view.setOnClickListener(new HotSubscribeClickListener(this,text,i));
        return view;
    }

    /**
     * 只在第一项显示热门图标
     */
    private void updateHotIcon(int i, TextView text, ImageView hot) {
        if(i == 0)
        hot.setVisibility(View.VISIBLE);
        else
        hot.setVisibility(View.GONE);
    }
}
