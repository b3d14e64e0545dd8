/*
 * Supplies TitleInfo channel entries to a list or grid, inflating one text cell per entry. The
 * caller can hide the last entry's text through showLastItem, and blank the selected entry through
 * setSelectedPosition. removeSelectedTitle then deletes that entry and clears the selection. Each
 * mutator calls notifyDataSetChanged so the view re-reads getCount and getView.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.List;

/**
 * Category type adapter
 */
public class CategoryAdapter extends BaseAdapter {
    public List<TitleInfo> titleList;
    /**
     * When false, the cell at the last index renders with its text cleared and gone; it is
     * package-visible and has no setter here.
     */
    boolean showLastItem = true;
    private Context context;
    /**
     * -1 means no selection. getView compares it with each position to hide that cell's text, and
     * removeSelectedTitle needs it to be a valid index.
     */
    public int selectedPosition = -1;

    /**
     * Overwritten on every getView call, so these only ever point at the most recently inflated
     * cell.
     */
    private TextView itemText;
    private View itemLayout;

    public CategoryAdapter(Context context, List<TitleInfo> titleList) {
        this.context = context;
        this.titleList = titleList;

    }

    public void setTitleList(List<TitleInfo> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    public TitleInfo getTitle(int position) {
        // Null only for a null or empty list; on a non-empty list an out-of-range position throws
        // from List.get.
        if (titleList == null || titleList.size() == 0) {
            return null;
        } else {
            return titleList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on each call and convertView is ignored, so text hidden for one
        // position never carries over to another.
        View view = LayoutInflater.from(context).inflate(
                R.layout.subscribe_category_item, null);
        itemText = (TextView) view.findViewById(R.id.text_item);
        itemLayout = view.findViewById(R.id.rl_text_item);
        TitleInfo bean = getTitle(position);
        itemText.setTextColor(AppContextHolder.getColor(R.color.channel_text_color_normal));
        itemText.setText(bean.getName());
        if ((!showLastItem) && (position == titleList.size() - 1)) {
            itemText.setText("");
            itemText.setVisibility(View.GONE);
        }

        if (!BaseApplication.isThemeMode && BaseApplication.isNightMode) {
            ViewHelper.setAlpha(view, 0.6f);
        } else {
            ViewHelper.setAlpha(view, 1.0f);
        }

        // Checked after the last-item rule, so either condition alone hides the text.
        if (selectedPosition == position) {
            itemText.setText("");
            itemText.setVisibility(View.GONE);
        }
        return view;
    }

    public List<TitleInfo> getTitleList() {
        return titleList;
    }

    public void addTitle(int location, TitleInfo bean) {
        titleList.add(location, bean);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void removeSelectedTitle() {
        // Needs a prior setSelectedPosition with a valid index, since List.remove(-1) throws
        // IndexOutOfBoundsException; resetting to -1 afterwards stops the next layout pass from
        // hiding any cell.
        titleList.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
