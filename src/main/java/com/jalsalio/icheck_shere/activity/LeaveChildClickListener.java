/*
 * Opens the details screen for a tapped leave record in the grouped leave list. The click reads
 * the record from the activity's leaveList by group and child position, copies its fields into
 * intent extras and starts LeaveDetailsActivity. Taps on group headers go to a separate listener.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalsalio.icheck_shere.model.LeaveRecord;

class LeaveChildClickListener implements ExpandableListView.OnChildClickListener {

    LeaveChildClickListener(LeaveListActivity activity) {
        this.activity = activity;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int
            groupPosition, int childPosition, long id) {
        Log.i(activity.tag, "groupPosition:" + groupPosition);

        // Clears the activity's isOnCreate flag on every child click, whether or not a record
        // opens.
        activity.isOnCreate = false;
        // The last child of each group is the footer placeholder; it, like a position outside the
        // group, opens nothing.
        if (childPosition < activity.leaveList.get(groupPosition).size() - 1) {
            LeaveRecord leaveEntity = activity.leaveList.get(groupPosition).get(childPosition);
            if (leaveEntity == null) {
                Log.w(activity.tag, "leaveEntity:null");
            }
            Intent intent = new Intent ( activity , LeaveDetailsActivity.class);
            intent.putExtra("leaveId", leaveEntity.leaveId);
            intent.putExtra("courseName", leaveEntity.courseName);
            // The extra key is spelled courseHourse, so the receiving screen must read that exact
            // key.
            intent.putExtra("courseHourse", leaveEntity.courseHours);
            intent.putExtra("reason", leaveEntity.reason);
            intent.putExtra("leaveTime", leaveEntity.leaveTime);
            intent.putExtra("leaveResult", leaveEntity.leaveResult);
            Log.w(activity.tag, "LEAVE_RESULT:" + leaveEntity.leaveResult);
            intent.putExtra("timeInterval", leaveEntity.timeInterval);
            intent.putExtra("remindTime", leaveEntity.remindTime);
            Log.i(activity.tag, "leaveTimeInterval" + leaveEntity.timeInterval);
            activity.startActivity(intent);
        }
        // Returning false leaves the click unconsumed for the list view.
        return false;
    }

    final LeaveListActivity activity;
}
