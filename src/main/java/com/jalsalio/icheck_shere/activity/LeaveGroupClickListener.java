/*
 * Swallows taps on leave-list group headers: onGroupClick returns true to mark the click handled,
 * so the list does not expand or collapse the group.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;
import android.widget.ExpandableListView;

class LeaveGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final LeaveListActivity activity;

    LeaveGroupClickListener(LeaveListActivity activity) {
        this.activity = activity;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int
            groupPosition, long id) {

        return true;
    }
}
