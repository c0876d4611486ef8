/*
 * Hides the no-reason hint as soon as any touch reaches the view it is attached to.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.MotionEvent;
import android.view.View;

class HideHintTouchListener implements View.OnTouchListener {

	final LeaveContentActivity activity;

	HideHintTouchListener(LeaveContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.noReasonText.setVisibility(View.GONE);
		// Returning false leaves the event unconsumed, so the view still gets its normal touch
		// handling, such as focus and typing.
		return false;
	}

}
