/*
 * Caches one leave row's views, found once at inflation. Footer rows get a holder whose fields
 * stay null.
 */
package com.jalsalio.icheck_shere.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LeaveChildViewHolder {

	final LeaveExpandableAdapter adapter;
	TextView nameView;
	TextView hourView;
	TextView teacherView;
	ImageView statusView;
	RelativeLayout containerLayout;

	LeaveChildViewHolder(LeaveExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
