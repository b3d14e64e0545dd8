/*
 * Inflates one list item layout and caches its child views by id in a SparseArray, so repeated
 * lookups on a recycled row skip the view-tree search. The holder stores itself as the item view's
 * tag, which is how get finds it again when the list passes the same view back.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 万能的ViewHolder
 */
public class ViewHolder {


	/**
	 * 存放控件的 集合
	 */
	private SparseArray<View> views;
	/**
	 * 布局视图
	 */
	private View itemView;
	/**
	 * 位置i;
	 */
	private int position;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * item布局的id;
	 */
	private int layoutResId;

	public ViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
		this.context = context;
		this.views = new SparseArray<>();
		this.layoutResId = layoutResId;
		this.position = position;
		itemView = LayoutInflater.from(context)
				.inflate(layoutResId, parent, false);
		itemView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
								 int layoutResId, int position) {
		ViewHolder viewHolder;

		// A missing view or tag means this view was not made by a holder, so a fresh layout is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder(context, parent, layoutResId, position);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Only the position is updated. The layout id is not compared, so callers must pass
			// back views of the same layout.
			viewHolder.position = position;
		}

		return viewHolder;

	}

	/**
	 * 通过控件的id来获取一个控件
	 */
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null){
			// The first lookup of an id searches the tree and caches the result for later calls.
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}

		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller's assignment.
		return (T) view;
	}

	/**
	 * @return	返回整个item布局 View
	 */
	public View getRootView() {
		return itemView;
	}

}
