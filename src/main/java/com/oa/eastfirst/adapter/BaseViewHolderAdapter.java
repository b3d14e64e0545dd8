/*
 * Base list adapter for items of type T inflated from one layout: getView obtains a ViewHolder
 * from ViewHolder.get with the layout id and position, then calls the subclass's bindView with the
 * holder, the item and its index.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {
	protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    private int layoutId;
     
    public BaseViewHolderAdapter(Context context, List<T> items, int itmeLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = itmeLayoutId;
    }
 
    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
        return items == null ? 0 : items.size();
    }
 
    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }
 
    public abstract void bindView(ViewHolder holder, T item, int itemIndex);
}
