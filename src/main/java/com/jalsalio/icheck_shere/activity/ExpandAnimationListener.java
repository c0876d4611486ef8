/*
 * Completes the arrow animation that GroupClickListener starts on a course row. When the animation
 * ends, it sets that row's arrow icon from the activity's lastGroupPosition and signCount, then
 * posts message 7 to the activity's refreshHandler. Start and repeat events are ignored.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jalsalio.icheck_shere.R;

class ExpandAnimationListener implements Animation.AnimationListener {
    final GroupClickListener groupClick;
    private final ImageView imageView;

    ExpandAnimationListener(GroupClickListener owner, ImageView imageView) {
        this.groupClick = owner;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // signCount was set to the clicked group before the animation started, so this logs the
        // group whose arrow just finished.
        Log.i(groupClick.activity.logTag, "selectGroundPosition-end:" + groupClick.activity.signCount);
        // The expansion icon is shown only when lastGroupPosition equals signCount. A value of -1 or
        // any other index gets the collapse icon.
        if (groupClick.activity.lastGroupPosition == -1) {
            imageView.setBackgroundResource(R.drawable.student_statistics_icon_collapse);
        } else if (groupClick.activity.lastGroupPosition == groupClick.activity.signCount) {
            imageView.setBackgroundResource(R.drawable.student_statistics_icon_expansion);
        } else {
            imageView.setBackgroundResource(R.drawable.student_statistics_icon_collapse);
        }
        // The message is skipped when the handler field is still null, so the icon change still
        // applies without it.
        if (groupClick.activity.refreshHandler != null) {
            groupClick.activity.refreshHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
