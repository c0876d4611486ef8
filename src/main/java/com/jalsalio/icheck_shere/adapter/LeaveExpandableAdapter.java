/*
 * Feeds an ExpandableListView where each group is a time slot from timeList and its children are
 * the list at the same index in leaveList. The two lists must therefore line up by index. The last
 * child position of each group is drawn with a footer layout. Earlier positions show a record's
 * course name, hours and teacher, plus an icon chosen from its leaveResult text. Group titles are
 * built by cutting dates and times out of the slot's timeInterval. updateData swaps both lists and
 * redraws, and null lists become empty.
 */
package com.jalsalio.icheck_shere.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.model.LeaveRecord;

import java.util.ArrayList;
import java.util.List;

public class LeaveExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * These view types must stay within 0 to getChildTypeCount() minus 1, or child view recycling
	 * breaks.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_FOOTER = 1;
	private final String TAG = getClass().getSimpleName();
	private LayoutInflater inflater;
	private Context context;
	private List timeList;
	private List leaveList;

	private Handler handler;
	@SuppressWarnings("rawtypes")
	public LeaveExpandableAdapter(Context context, List timeList, List leaveList, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		setTimeList(timeList);
		setLeaveList(leaveList);
	}

	
	@SuppressWarnings("rawtypes")
	private void setLeaveList(List leaveTimeList) {
		if (null == leaveTimeList) {
			this.leaveList = new ArrayList();
		}
		else {
			this.leaveList = leaveTimeList;
		}
		Log.i(TAG,"leaveTimeList.size:"+ this.leaveList.size());
	}

	@SuppressWarnings("rawtypes")
	private void setTimeList(List timeList) {
		if (null == timeList) {
			this.timeList = new ArrayList();
		}
		else {
			this.timeList = timeList;
		}
		Log.i(TAG,"timeList.size:"+this.timeList.size());
	}

	public LeaveRecord getTime(int groupPosition) {
		return (LeaveRecord) timeList.get(groupPosition);
	}

	public LeaveRecord getLeave(int groupPosition, int childPosition) {
		// Each element of leaveList must itself be a List of LeaveRecord, or this unchecked cast
		// fails when the element is read.
		return ((List<LeaveRecord>) leaveList.get(groupPosition)).get(childPosition);
	}

	@SuppressWarnings("rawtypes")
	public void updateData(List timeList, List leaveList) {
		setTimeList(timeList);
		setLeaveList(leaveList);
		// Both lists are replaced before the single notify, so the view never redraws with one
		// list new and one old.
		notifyDataSetChanged();
	}

	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getLeave(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group, since the group is not part of the id.
		return childPosition;
	}
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		Log.w(TAG,"leaveList.size:"+leaveList.size());
		Log.w(TAG,"getChildrenCount(groupPosition):"+getChildrenCount(groupPosition));
		// Only the last index matches, since the first test is implied by the second. With 3
		// children, position 2 is the footer and positions 0 and 1 are items; with 1 child,
		// position 0 is the footer.
		if(childPosition>=getChildrenCount(groupPosition)-1 && childPosition == getChildrenCount(groupPosition)-1)
			return TYPE_FOOTER;
		else 
			return TYPE_ITEM;
	}
	
	@Override
	public int getChildTypeCount() {
		// Two types keep recycled footer views out of item rows, so the item branch can safely
		// cast convertView's tag to a filled holder.
		return 2;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView , ViewGroup parent) {
		final LeaveChildViewHolder holder;
		switch(getChildType(groupPosition,childPosition))
		{
		case TYPE_ITEM:
			if (null == convertView) {
				holder = new LeaveChildViewHolder(this);
				convertView = inflater.inflate(R.layout.leave_child_listview_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.leave_tv_course_name);
				holder.hourView = (TextView) convertView.findViewById(R.id.leave_tv_course_hour);
				holder.teacherView = (TextView) convertView.findViewById(R.id.leave_tv_teacher_name);
				holder.statusView = (ImageView) convertView.findViewById(R.id.leave_img_confirm);
				holder.containerLayout = (RelativeLayout)convertView.findViewById(R.id.leave_child_rl_listview_item); 
				convertView.setTag(holder);
			}
			else {
				holder = (LeaveChildViewHolder) convertView.getTag();
			}
	
			LeaveRecord leaveEntity = getLeave(groupPosition, childPosition);
			if(leaveEntity == null){
				Log.w(TAG,"leaveEntity:null");
			}
			holder.nameView.setText(leaveEntity.courseName);
			holder.hourView.setText("("+leaveEntity.courseHours+"课时)");
			holder.teacherView.setText(leaveEntity.teacherName);
			
			Bundle b = new Bundle();
			b.putInt("groundId", groupPosition);
			b.putInt("childId", childPosition);		
			b.putString("leaveTime", leaveEntity.leaveTime);
			Log.w(TAG,"LEAVE_RESULT:"+leaveEntity.leaveResult);
			
			// The status text picks the icon, and any unmatched text falls back to the untreated
			// icon. leaveResult must not be null, or equals throws.
			if (leaveEntity.leaveResult.equals("准许")) {
				holder.statusView.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_icon_approve);
			}else if(leaveEntity.leaveResult.equals("驳回")) {
				holder.statusView.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_icon_reject);
			}
			else if (leaveEntity.leaveResult.equals("过时")) {
				holder.statusView.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_btn_expired);
			}
			else
			{
				holder.statusView.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_btn_untreated);
			}
		break;
		
		// The footer is inflated anew on every call and ignores convertView.
		case TYPE_FOOTER:
		/***************此处设置footer******************/
			convertView =  inflater.inflate(R.layout.leave_child_footer, null);
			convertView.setTag(new LeaveChildViewHolder(this));
		break;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
			Log.i(TAG,"getChildrenCount : groupPosition"+groupPosition);
			// An empty leaveList gives every group 0 children. Otherwise leaveList needs an entry
			// for each group index. For example, with 3 time slots but 2 leave lists, group 2
			// throws IndexOutOfBoundsException.
			if(groupPosition==timeList.size()||leaveList.size()==0)
			{
				return 0;
			}
			else
			return ((List<LeaveRecord>) leaveList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getTime(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return timeList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LeaveGroupViewHolder holder;
		if (null == convertView) {
			holder = new LeaveGroupViewHolder(this);
			convertView = inflater.inflate(R.layout.leave_ground_listview_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.leave_ground_tv_title);
			convertView.setTag(holder);
		}
		else {
			holder = (LeaveGroupViewHolder) convertView.getTag();
		}

		String timeTitle = getTime(groupPosition).timeInterval;
		Log.w(TAG,"LeaveTimeTitle:"+timeTitle);
		// The title is cleared first, so a recycled row never keeps an old title when the new
		// interval is empty or rejected.
		holder.titleView.setText("");
		if(!TextUtils.isEmpty(timeTitle)){
		// timeInterval must be two timestamps joined by one "-", each at least 12 characters: month
		// at 4-6, day at 6-8, hour at 8-10, minute at 10-12. For example,
		// "201503011430-201503011600" gives "03月01日14:30 - 03月01日16:00".
		String[] strarry = timeTitle.split("-", -1);
		// Splitting with limit -1 keeps an empty trailing part. For example, "201503011430-" gives
		// an empty end time, which the check below rejects. Text without "-" yields one part, and
		// reading strarry[1] throws.
		String starttime = strarry[0];
		String endTime = strarry[1];
		Log.w(TAG,"判断前starttime:"+starttime);
		Log.w(TAG,"判断前endTime:"+endTime);
		// If either side is empty or is the text "null", the title stays empty.
		if(!TextUtils.isEmpty(starttime)&& !TextUtils.isEmpty(endTime)&&!starttime.equals("null")&&!endTime.equals("null"))
		{
		Log.w(TAG,"判断后starttime:"+starttime);
		Log.w(TAG,"判断后endTime:"+endTime);
			String startmonth = starttime.substring(4, 6);
			String startday = starttime.substring(6, 8);
			String starthour = starttime.substring(8, 10);
			String startminute = starttime.substring(10, 12);
			
			String endmonth = endTime.substring(4, 6);
			String endday = endTime.substring(6, 8);
			String endhour = endTime.substring(8, 10);
			String endminute = endTime.substring(10, 12);
			String title = startmonth + "月" + startday + "日" + starthour + ":" + startminute + " - " + endmonth + "月"
					+ endday + "日" + endhour + ":" + endminute;
			holder.titleView.setText(title);
		}}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are declared stable even though they are only positions.
		return true;
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, including the footer row.
		return true; 
	}
}
