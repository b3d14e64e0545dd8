/*
 * Adapts the user's channel list for the drag grid and keeps the display state that the manager
 * drives. That state is a pending removal index, the edit state, and a visible flag that, with a
 * held index, picks one blank cell. The manager moves cells with exchange while dragging, adds one
 * with addChannel and clears the blank with setVisible(true); each change redraws the grid.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.ChannelManagerActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's channels in the channel manager's drag grid. In the edit state a tap on a channel
 * goes to the listener (which removes it). While a channel is dragged or being added, its cell
 * stays empty until setVisible(true).
 */
public class ChannelAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, View view, ViewGroup group);
    }

    private final Context context;
    private List<TitleInfo> channels;
    OnItemClickListener itemClickListener;
    /**
     * -1 means no removal is pending; remove() always resets it to this.
     */
    private int removePosition = -1;
    private int editState = ChannelManagerActivity.COMPELETE;
    private boolean visible = true;
    /**
     * -1 means no cell is held, so any blank falls on the last cell.
     */
    private int holdPosition = -1;

    public ChannelAdapter(Context context, ArrayList<TitleInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setChannels(List<TitleInfo> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public void setRemovePosition(int position) {
        removePosition = position;
    }

    public void remove() {
        // An index outside the list is ignored, but the index still resets and the grid still
        // redraws.
        if (removePosition >= 0 && removePosition < channels.size()) {
            channels.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setEditState(int state) {
        editState = state;
    }

    /**
     * false leaves the held cell (the one being dragged, else the last) empty.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            holdPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void addChannel(TitleInfo channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Moves the channel at from to the place of to; the moved cell stays held while dragging.
     */
    public void exchange(int from, int to) {
        if (from < 0 || to < 0 || from >= channels.size() || to >= channels.size() || from == to) {
            return;
        }
        // Remove then insert shifts the cells in between. From 2 to 5 in a b c d e f, c is taken
        // out, leaving a b d e f, then goes in at 5, giving a b d e f c.
        TitleInfo moved = channels.remove(from);
        channels.add(to, moved);
        holdPosition = to;
        // Sets the application-wide isChangeChannel flag on every real move.
        BaseApplication.isChangeChannel = true;
        notifyDataSetChanged();
    }

    /**
     * Before a drag starts: the dragged cell is left empty while the drag shows it.
     */
    public void prepareDrag() {
        // Nothing redraws here; the blank shows at the next notifyDataSetChanged, such as
        // exchange's.
        visible = false;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        text.setText(channels.get(position).getName());
        // With nothing held, the blank falls on the last cell, as after addChannel: with 8
        // channels and visible false, cell 7 is blank.
        int held = holdPosition >= 0 ? holdPosition : getCount() - 1;
        if (!visible && position == held) {
            text.setText("");
            text.setSelected(true);
            text.setEnabled(true);
        }
        // Positions 0 and 1 never get the mark or the click listener, so they can't be removed
        // from the grid.
        if (editState == ChannelManagerActivity.EDITOR && position > 1) {
            text.setText(text.getText() + " \u00d7");
            view.setOnClickListener(new ItemClickListener(this, position, view, parent));
        }
        return view;
    }
}
