/*
 * Forwards a click to the ChannelAdapter's itemClickListener, if it is set, passing the position,
 * view and parent captured when this listener was built rather than the clicked view.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.view.ViewGroup;

class ItemClickListener implements android.view.View.OnClickListener
{
	final  ChannelAdapter holder;
	final  int position;
	final  View view;
	final  ViewGroup group;
	ItemClickListener(ChannelAdapter holder, int position, View view,
			ViewGroup group)
	{

		this.holder = holder;
		this.position = position;
		this.view = view;
		this.group = group;

	}
	@Override
	public void onClick(View v)
	{
		if (holder.itemClickListener != null)
		{
			holder.itemClickListener.onItemClick(position, view, group);
		}

	}

}
