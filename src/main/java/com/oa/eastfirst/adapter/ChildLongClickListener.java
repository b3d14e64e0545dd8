/*
 * Long-pressing a favorite row asks the hosting FavoritesActivity to show its popup for that site,
 * anchored on the pressed row.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.FavoritesActivity;
import com.oa.eastfirst.domain.WebsiteInfo;

import java.util.List;

class ChildLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesAdapter2 adapter;

	final List<WebsiteInfo> object;

	ChildLongClickListener(FavoritesAdapter2 adapter, List<WebsiteInfo> object) {

		this.adapter = adapter;
		this.object = object;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		WebsiteInfo websiteInfo = object.get(position);
		FavoritesActivity activity = ((FavoritesActivity) adapter.context);
		activity.showPop(view, 2, null, websiteInfo);
		// Returning true consumes the long press, so the list does not also deliver a normal click
		// for it.
		return true;
	}

}
