/*
 * Backs the search suggestion list, showing hot keywords and stored searches as rows plus a
 * trailing null entry that renders as the clear-history row. setItems keeps the caller's list
 * itself, appends the null marker and refreshes. getView picks a layout per entry: null gives
 * setting_item_clear, and any other entry gives setting_item with a ViewHolder. Row icons depend
 * on the item's tag and the global night-mode flag.
 */
package com.oa.eastfirst.view.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private List<SearchItem> items = new ArrayList<>();
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    /**
     * The list is stored, not copied, so the null marker is added to the caller's own list. The
     * marker is added only when the last element is non-null, so calling again with the same list
     * adds no second one. The list must hold at least one element, since the last one is read.
     */
    public void setItems(List<SearchItem> items) {
        this.items = items;
        SearchItem clearItem = this.items.get(this.items.size() - 1);
        if (clearItem != null) {
            this.items.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchItem historyItem = getItems().get(position);

        // A null entry always inflates a fresh clear row and never reuses convertView.
        if (historyItem == null) {
            view = View.inflate(parent.getContext(), R.layout.setting_item_clear, null);
        } else {
            ViewHolder holder;
            // A recycled LinearLayout is not reused; a new setting_item view and holder are built.
            // Only other recycled views are expected to carry a ViewHolder tag.
            if (view == null || view instanceof LinearLayout) {
                holder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item,
                        null);

                holder.titleView = (TextView) view
                        .findViewById(R.id.txt);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // Items tagged "hot" get the hot icon in either mode, and other items get a search
            // icon chosen by night mode. The right-hand icon is always go_quick1.
            if (!TextUtils.isEmpty(historyItem.tag) && historyItem.tag.equals("hot")) {
                holder.titleView.setCompoundDrawables(getScaledDrawable(R.drawable.hot), null, getScaledDrawable(R.drawable.go_quick1), null);
            } else if (BaseApplication.isNightMode) {
                holder.titleView.setCompoundDrawables(getScaledDrawable(R.drawable.fos_recom_search_s_theme), null, getScaledDrawable(R.drawable.go_quick1), null);
            } else {
                holder.titleView.setCompoundDrawables(getScaledDrawable(R.drawable.ic_search), null, getScaledDrawable(R.drawable.go_quick1), null);
            }

            if(BaseApplication.isNightMode) {
                view.setBackgroundResource(R.drawable.listview_item_backgroud_night);
            } else {
                view.setBackgroundResource(R.drawable.listview_item_backgroud);//皮肤-非夜间模式
            }

            holder.titleView.setText(historyItem.text);
        }

        return view;
    }

    public List<SearchItem> getItems() {
        return items;
    }


    class ViewHolder {
        public TextView titleView;
    }

    /**
     * Bounds are set to the minimum size because setCompoundDrawables draws with the drawable's
     * existing bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
     */
    private Drawable getScaledDrawable(int resId) {
        Drawable icon = context.getResources().getDrawable(resId);
        icon.setBounds(0, 0,
                icon.getMinimumWidth(), icon.getMinimumHeight());
        return icon;
    }
}
