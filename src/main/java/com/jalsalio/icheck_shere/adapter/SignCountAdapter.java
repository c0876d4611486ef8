/*
 * Backs an ExpandableListView of per-course attendance. Each group row shows a course's name, its
 * hours and its attendance, leave and absence counts. Each child row shows one lesson's three
 * check-in rounds. records and childLists are matched by position, so the lessons of group g must
 * sit at childLists index g. setData swaps both lists and asks the list to redraw. Every bind then
 * reads the lists again and casts the raw elements to CourseAttendance.
 */
package com.jalsalio.icheck_shere.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.model.CourseAttendance;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups are the courses (records); group g's children come from childLists.get(g), a List of
 * CourseAttendance whose child 0 is the loaders' placeholder, shown as the column titles. Each
 * lesson row shows, for the three rounds, whether the teacher held it (signTimes) and the student
 * signed it (state), both bit masks.
 */
public class SignCountAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	/**
	 * These are raw lists, so an element of the wrong type only fails, with a ClassCastException,
	 * when its row is bound.
	 */
	private List records;
	private List childLists;

	public SignCountAdapter(Context context, List records, List childLists) {
		inflater = LayoutInflater.from(context);
		setData(records, childLists);
	}

	/** A null list becomes an empty one. */
	public void setData(List records, List childLists) {
		this.records = records == null ? new ArrayList() : records;
		this.childLists = childLists == null ? new ArrayList() : childLists;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return records.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This guards only against childLists being shorter than records, and such a group shows
		// no children; getChild has no such guard.
		return groupPosition < childLists.size() ? ((List) childLists.get(groupPosition)).size() : 0;
	}

	@Override
	public CourseAttendance getGroup(int groupPosition) {
		return (CourseAttendance) records.get(groupPosition);
	}

	@Override
	public CourseAttendance getChild(int groupPosition, int childPosition) {
		return (CourseAttendance) ((List) childLists.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false: after setData the same
		// id can name another course.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view comes from the same group layout, so the lookups below find their views;
		// a new view is inflated without a parent.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.sign_count_group_item, null);
		CourseAttendance course = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.sign_count_tv_course_name)).setText(course.courseName);
		((TextView) convertView.findViewById(R.id.sign_count_tv_course_hours)).setText("(" + course.courseHours + "课时)");
		((TextView) convertView.findViewById(R.id.sign_count_tv_attendance)).setText("出勤" + course.attendenceTimes
				+ "次  请假" + course.leaveTimes + "次  缺勤" + course.absentTimes + "次");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.sign_count_child_item, null);
		TextView[] cells = { (TextView) convertView.findViewById(R.id.sign_count_tv_hour),
				(TextView) convertView.findViewById(R.id.sign_count_tv_first),
				(TextView) convertView.findViewById(R.id.sign_count_tv_second),
				(TextView) convertView.findViewById(R.id.sign_count_tv_third) };
		// Child 0 is the title row. It gets fixed headings and returns before getChild, so the
		// placeholder's fields are never read.
		if (childPosition == 0) {
			String[] titles = { "课时", "第一次", "第二次", "第三次" };
			for (int i = 0; i < 4; i++)
				cells[i].setText(titles[i]);
			return convertView;
		}
		CourseAttendance lesson = getChild(groupPosition, childPosition);
		int signed;
		// A null or non-numeric state parses as 0, so every round the teacher held then shows as
		// not signed.
		try {
			signed = Integer.parseInt(lesson.state);
		} catch (NumberFormatException e) {
			signed = 0;
		}
		cells[0].setText("第" + lesson.courseHour + "课时");
		// Round r uses bit 1<<r, and only the three low bits count. For example, with signTimes 5
		// (binary 101) and state "1": round 0 is held and signed, round 1 is not held and shows
		// "-", and round 2 is held but not signed.
		for (int round = 0; round < 3; round++) {
			int bit = 1 << round;
			cells[round + 1].setText((lesson.signTimes & bit) == 0 ? "-" : (signed & bit) != 0 ? "已签" : "未签");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lesson rows are display-only and cannot be selected.
		return false;
	}
}
