/*
 * Holds the title text view of one time-slot group row, for reuse.
 */
package com.jalsalio.icheck_shere.adapter;

import android.widget.TextView;

class LeaveGroupViewHolder {

	final LeaveExpandableAdapter adapter;
	TextView titleView;

	LeaveGroupViewHolder(LeaveExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
