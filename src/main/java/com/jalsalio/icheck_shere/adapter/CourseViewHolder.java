/*
 * Holds the name and hours text views of one course row, for reuse.
 */
package com.jalsalio.icheck_shere.adapter;

import android.widget.TextView;

class CourseViewHolder {

	final LeaveCourseAdapter adapter;
	TextView nameView;
	TextView hoursView;

	CourseViewHolder(LeaveCourseAdapter adapter) {
		this.adapter = adapter;
	}
}
