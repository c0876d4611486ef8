/*
 * Holds a school row's name text and arrow image so recycled rows skip view lookups.
 */
package com.jalsalio.icheck_shere.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SchoolViewHolder {

	final SchoolListAdapter adapter;

	TextView nameView;
	ImageView arrowView;

	SchoolViewHolder(SchoolListAdapter adapter) {
		this.adapter = adapter;
	}
}
