/*
 * Keeps at most one history group open: expanding a group collapses every other index below the
 * size of websitesList, then selects the expanded group.
 */
package com.oa.eastfirst;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FavoritesActivity activity;
    
    GroupExpandListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        int count = activity.websitesList.size();
        for (int i = 0; i < count; i++) {
            if (groupPosition != i) {
                activity.historyListView
                        .collapseGroup(i);
            }
        }
        activity.historyListView.setSelectedGroup(groupPosition);
    }
}
