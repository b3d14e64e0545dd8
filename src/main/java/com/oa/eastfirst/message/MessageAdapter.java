/*
 * Feeds a list of MessageInfo to a ListView, one row per message. Each row shows the title, the
 * summary, the date part of the creation time and an unread mark. Rows reuse a ViewHolder kept in
 * the view tag. Each row gets a click listener that hides the mark when the message's
 * VisibilityChecker reports it visible. MessageListActivity swaps the list field and then calls
 * notifyDataSetChanged.
 */
package com.oa.eastfirst.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    Context context;
    /**
     * getCount and getView read this on every call, so replacing it must be followed by
     * notifyDataSetChanged.
     */
    List<MessageInfo> messages;
    LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);//布局加载器
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    /**
     * Returns null here and 0 from getItemId for every position, so rows can be reached only
     * through getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_messagelist, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.txt_summary);
            holder.readFlag = (ImageView) convertView.findViewById(R.id.img_isRead);
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageInfo message = messages.get(position);
        String title = message.getTitle();
        String summary = message.getSummary();
        boolean isRead = message.isRead();
        // Keeps the first ten characters, which for a formatDate string is the yyyy-MM-dd part. A
        // createDate shorter than ten characters makes substring throw.
        String date = message.getCreateDate().substring(0, 10);

        holder.titleView.setText(title);
        holder.summaryView.setText(summary);
        holder.dateView.setText(date);

        // The mark is set on both branches because a recycled row may still show the previous
        // message's state.
        if (isRead) {
            holder.readFlag.setVisibility(View.GONE);
        } else {
            holder.readFlag.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind so that a reused row acts on its current
        // message.
        convertView.setOnClickListener(new ItemClickListener(message, this));
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView summaryView;
        ImageView readFlag;
        TextView dateView;
    }

    class ItemClickListener implements View.OnClickListener {
        MessageInfo message;
        MessageAdapter adapter;

        public ItemClickListener(MessageInfo message, MessageAdapter adapter) {
            this.message = message;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Only a message whose checker returns true changes the row. The message's own read
            // flag is not changed here.
            if (message.isVisible(context)) {
                // The clicked view is the row that getView tagged, so its tag holds this row's
                // ViewHolder.
                ViewHolder holder = (ViewHolder) v.getTag();
                holder.readFlag.setVisibility(View.GONE);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


}
