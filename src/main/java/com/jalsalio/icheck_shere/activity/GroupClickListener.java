/*
 * Handles taps on course rows in the sign-count list. A row whose CourseAttendance has a non-empty
 * resultList becomes the selected group through signCount, and its arrow plays the expand
 * animation; ExpandAnimationListener does the rest when that animation ends. A row without records
 * collapses the group held in signCount and shows a toast. The click is always reported as
 * handled.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.model.CourseAttendance;
import com.jalsalio.icheck_shere.utils.ToastUtils;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SignCountActivity activity;

    GroupClickListener(SignCountActivity activity) { this.activity = activity; }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Log.i(activity.logTag, "resultList:" + groupPosition + ((CourseAttendance) activity.signRecords.get(groupPosition)).resultList);
        Log.i(activity.logTag, "groupPosition-click:" + groupPosition);
        // Only rows with sign records change the selection; signCount keeps the last such row, for
        // example 2 after tapping row 2.
        if (!TextUtils.isEmpty(((CourseAttendance) activity.signRecords.get(groupPosition)).resultList)) {
            ImageView arrowIcon = (ImageView) v.findViewById(R.id.course_sign_img_details_icon);
            activity.signCount = groupPosition;
            Log.i(activity.logTag, "selectGroundPosition:" + activity.signCount);
            // The listener gets the ImageView so that it can swap the icon on the same row when
            // the animation ends.
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.sign_count_expand_animation);
            anim.setInterpolator(new LinearInterpolator());
            arrowIcon.startAnimation(anim);
            anim.setAnimationListener(new ExpandAnimationListener(this, arrowIcon));
            Log.i(activity.logTag, "selectGroundPosition-click:" + activity.signCount);
        } else {
            // This collapses the group stored in signCount, which is the last row with records
            // that was tapped, not necessarily the row just tapped.
            parent.collapseGroup(activity.signCount);
            ToastUtils.show(activity, "此课程没有签到记录");
        }
        // Returning true tells ExpandableListView that the click is consumed, so the list does no
        // expand or collapse of its own here.
        return true;
    }
}
