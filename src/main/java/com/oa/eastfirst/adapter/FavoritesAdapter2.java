/*
 * Feeds an expandable list of favorites grouped by WebsitesInfo, and each group header shows its
 * time text and an expand arrow. Every group has exactly one child. That child is either an
 * empty-state text or a nested ListView of all the group's websites, wired with click and
 * long-click listeners that use this adapter's context.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.domain.WebsitesInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter2 extends BaseExpandableListAdapter {

	/**
	 * Wraps one group's WebsitesInfo, which getGroupInfo and getChild read by position.
	 */
	public static class GroupItem {
		public WebsitesInfo websitesInfo;

	}

	/**
	 * Group and child rows share this holder: group rows fill titleText and iconView, and child
	 * rows fill only listView.
	 */
	private class GroupHolder {
		private TextView titleText;
		private ImageView iconView;
		private ListView listView;
	}

	private List<GroupItem> groups = new ArrayList<GroupItem>();

	Context context;
	private LayoutInflater inflater;

	private ExpandableListView listView;

	public Object getGroup(int groupPosition) {
		return getGroupInfo(groupPosition);
	}

	private Drawable emptyDrawable;

	public FavoritesAdapter2(Context context, int layoutid,
			ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		emptyDrawable = context.getResources().getDrawable(R.drawable.bg_text_left_nodata);
		int s = context.getResources().getDimensionPixelSize(
				R.dimen.padding_textscan);
		// setCompoundDrawables draws with the bounds as given, so they are set once here, from
		// (1,1) to (s,s), with s taken from padding_textscan.
		emptyDrawable.setBounds(1, 1, s, s);

	}

	public List<GroupItem> getGroups() {
		return groups;
	}

	/**
	 * A null list becomes an empty one so getGroupCount never fails, and because no notify happens
	 * here, callers must refresh the view.
	 */
	public void setGroups(List<GroupItem> groups) {
		this.groups = groups;
		if (this.groups == null) {
			this.groups = new ArrayList<GroupItem>();
		}
	}
	public void clearGroups() {
		groups.clear();
	}
	/**
	 * Returns the group's whole website list for any childPos, which matches the single child per
	 * group.
	 */
	public Object getChild(int groupPos, int childPos) {
		return groups.get(groupPos).websitesInfo.getInfos();
	}

	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}

	/**
	 * 获得组下的子条目数 如果返回0，则不显示展开/收缩图标
	 */
	public int getChildrenCount(int groupPos) {
		// There is always one child, so each group expands to the single nested list or to the
		// empty view.
		return 1;
	}

	public View getChildView(int groupPos, int childPos, boolean isLastChild,
			View convertView, ViewGroup parent) {
		@SuppressWarnings("unchecked")
		List<WebsiteInfo> list = (List<WebsiteInfo>) getChild(groupPos,
				childPos);
		// An empty or null list inflates a new empty-state row on every bind, and that view
		// carries no holder tag.
		if (list == null || list.size() == 0) {
			convertView = inflater.inflate(R.layout.history_textview, null);
			TextView t = (TextView) convertView.findViewById(R.id.text);
			t.setCompoundDrawablePadding(20);
			t.setCompoundDrawables(emptyDrawable, null, null, null);
		} else {
			GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.fav_listview, null);
				holder.listView = (ListView) convertView
						.findViewById(R.id.GridView_toolbar);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
				// A recycled empty-state view has no tag, so a list row is inflated instead of
				// reusing it.
				if (holder == null) {
					holder = new GroupHolder();
					convertView = inflater.inflate(R.layout.fav_listview, null);
					holder.listView = (ListView) convertView
							.findViewById(R.id.GridView_toolbar);
					convertView.setTag(holder);
				}
			}

			// A new child adapter and new listeners are built on every bind, each holding the
			// current list so tapped positions map to the right WebsiteInfo.
			holder.listView.setAdapter(createChildAdapter(list));
			holder.listView
					.setOnItemClickListener(new ChildClickListener(this, list));
			holder.listView
					.setOnItemLongClickListener(new ChildLongClickListener(
							this, list));
		}

		return convertView;
	}

	/**
	 * 获得组的视图
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.fav_group_categroy, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.item_text);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The group position is also stored under the item_image key, so code that holds this
		// header view can look up its group.
		convertView.setTag(R.id.item_image, groupPosition);
		holder.titleText.setText(getGroupInfo(groupPosition).getTime());
		if (!isExpanded) {
			holder.iconView.setBackgroundResource(R.drawable.expand0);
		} else {
			holder.iconView.setBackgroundResource(R.drawable.expand1);
		}
		return convertView;
	}

	/**
	 * 获得组对象
	 * 
	 * @param groupPosition
	 *            : 组的位置
	 */
	public WebsitesInfo getGroupInfo(int groupPosition) {
		return groups.get(groupPosition).websitesInfo;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 返回子条目是否可点击。 此可点击和OnChildClickListener不同。
	 */
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}

	/**
	 * 返回父条目和子条目的ID在改变后是否保持稳定
	 */
	public boolean hasStableIds() {
		// The ids are plain positions, from getGroupId and getChildId.
		return true;
	}

	private WebsiteAdapter createChildAdapter(final List<WebsiteInfo> list) {

		WebsiteAdapter adapter = new WebsiteAdapter(context);
		adapter.setWebsites(list);
		return adapter;
	}


}
