/*
 * Shows a list of LeaveRecord items as rows of course name and hours. A null list is swapped for
 * an empty one, so getCount returns 0 instead of throwing. A non-null list is kept as given, not
 * copied. getView inflates a row only when no recycled view is offered and keeps its text views in
 * a CourseViewHolder tag for later reuse.
 */
package com.jalsalio.icheck_shere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.model.LeaveRecord;

import java.util.ArrayList;
import java.util.List;

public class LeaveCourseAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List courses;

	public LeaveCourseAdapter(Context context, List courses) {
		inflater = LayoutInflater.from(context);
		setCourses(courses);
	}

	private void setCourses(List courses) {
		if (null == courses) {
			this.courses = new ArrayList();
		}
		else {
			this.courses = courses;
		}
	}

	public LeaveRecord getCourse(int position) {
		// Every element of the list must be a LeaveRecord, or this cast throws ClassCastException.
		return (LeaveRecord) courses.get(position);
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so a given record's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.leave_course_list_item, null);
			holder = new CourseViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.leave_course_tv_course_name);
			holder.hoursView = (TextView) convertView.findViewById(R.id.leave_course_tv_course_hours);
			convertView.setTag(holder);
		}
		else {
			holder = (CourseViewHolder) convertView.getTag();
		}
		LeaveRecord leaveRecord = getCourse(position);
		holder.nameView.setText(leaveRecord.courseName);
		// 10000 means the course hours are not shown
		if (leaveRecord.courseHours != 10000)
			holder.hoursView.setText("(" + leaveRecord.courseHours + "课时)");
		else
			holder.hoursView.setText("");

		return convertView;
	}
}
