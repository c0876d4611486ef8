/*
 * Shows a student's leave records as an expandable list, first from the local database and then
 * refreshed over the network when a connection is available. onCreate reads the grouped records
 * and the group headers through LeaveDao, appends a placeholder record to every group, builds the
 * adapter and expands the groups, then calls loadLeaveData, which runs LeaveDataFetcher on a new
 * thread. The canRefresh flag blocks overlapping loads: loadLeaveData clears it and onRefresh
 * refuses to start while it is false. isOnCreate tells onResume whether it must rebuild the list
 * from the database after the user returns from another screen.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.adapter.LeaveExpandableAdapter;
import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.database.DatabaseHelper;
import com.jalsalio.icheck_shere.database.LeaveDao;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.RefreshListener;
import com.jalsalio.icheck_shere.utils.ToastUtils;
import com.jalsalio.icheck_shere.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaveListActivity extends BaseSwipeBackActivity implements View.OnClickListener, RefreshListener{
	final String tag = getClass().getSimpleName();
	XListView listView;
	
	private ImageButton backButton;
	ImageView addButton;
	ProgressBar progressBar;
	LeaveListHandler handler;
	LeaveExpandableAdapter adapter;
	/**
	 * Re-read from preferences at the start of each load, so the most recently saved key is used;
	 * it is an empty string if none was saved.
	 */
	String key;
	LeaveDao leaveRepository;
	/**
	 * One inner list per group; after padGroupsWithPlaceholders each inner list ends with one
	 * placeholder record.
	 */
	List<List<LeaveRecord>> leaveList;
	/**
	 * Group headers, handed to the adapter together with leaveList.
	 */
	List<LeaveRecord> leaveTimeList;
	String userId;
	private SharedPreferences preferences;
	
	/**
	 * Set true at the end of onCreate so the onResume that follows it does not reload; the add
	 * button clears it, so the next onResume rebuilds the list from the database.
	 */
	boolean isOnCreate = false;
	
	// 是否可以刷新标志
	volatile boolean canRefresh = true;
	
	private LogOutReceiver logOutReceiver;
	
	private TextView titleView;
	
	private void initViews() {
		progressBar = (ProgressBar)findViewById(R.id.leave_list_progressBar);
		listView = (XListView) findViewById(R.id.leave_lv_list);
		addButton = (ImageView)findViewById(R.id.leave_img_add);
		backButton = (ImageButton)findViewById(R.id.leave_imgbtn_back);
		titleView = (TextView)findViewById(R.id.leave_list_title);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/mini_cartoon.ttf");
		titleView.setTypeface(face);
	}
	
	/** 给界面上的控件添加点击事件 */
	private void initListeners(){
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// 下拉刷新
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		
		listView.setOnGroupClickListener(new LeaveGroupClickListener(this));
		
		listView.setOnChildClickListener(new LeaveChildClickListener(this));
	}
	
	private void registerLogOutReceiver(){
		logOutReceiver = new LogOutReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("studentLogOut");
		Log.i(tag, "leave接收退出登陆广播");
		registerReceiver(logOutReceiver, intentFilter);
	}
	
	/*
	 * 停止刷新
	 */
	final void stopRefresh() {
		Log.i(tag, "停止刷新");
		// Ends the pull animation, then stamps the label with the current time in "MM-dd HH:mm"
		// form, e.g. the 5th of March at 14:07 shows "03-05 14:07".
		listView.stopRefresh();
		// 更新刷新时间
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		long time = System.currentTimeMillis();
		String refreshDate = formatter.format(new Date(time));
		listView.setRefreshTime(refreshDate);
	}
	
	/*
	 * 加载请假数据
	 */
	public synchronized void loadLeaveData() {
		// 禁止重复刷新
		canRefresh = false;
		key = preferences.getString("key", "");
		// The fetch runs off the UI thread and this method returns at once; synchronized covers
		// only the flag and key setup.
		new Thread(new LeaveDataFetcher(this)).start();
	}

	/**
	 * 展开全部的组
	 */
	public synchronized void expandAllGroups() {
		// The upper bound is one less than the row count XListView reports; a count of 4 expands
		// groups 0, 1 and 2.
		int count = listView.getCount() - 1;
		for (int position = 0; position < count; position++) {
			listView.expandGroup(position);
		}
	}

	/**
	 * 在每组数据末尾添加一条占位记录
	 */
	public void padGroupsWithPlaceholders() {
		Log.i(tag, "mLeaveList.size:" + leaveList.size());
		// Builds new lists rather than editing the old ones; groups of sizes 2 and 0 become 3 and
		// 1.
		List<List<LeaveRecord>> tempMLeaveList = new ArrayList<>();
		for (int i = 0; i < leaveList.size(); i++) {
			List<LeaveRecord> list = leaveList.get(i);
			Log.i(tag, "list.size:" + list.size());
			List<LeaveRecord> tempList = new ArrayList<LeaveRecord>();
			for (int k = 0; k <= list.size(); k++) {
				LeaveRecord record = new LeaveRecord();
				if(k < list.size()){//如果是正常数据,则添加数据
					tempList.add(list.get(k));
				}else{//如果超出数据范围，则加默认空记录
					// Past the last real record, every field of the extra record gets a fixed
					// filler value.
					record.leaveId = "0";
					record.teacherName = "0";
					record.courseName = "0";
					record.reason = "0";
					record.result = "0";
					record.courseHour = 0;
					record.studentName = "0";
					record.leaveTime = "0";
					record.encodedContent = "MA==";
					record.leaveDate = "0";
					tempList.add(record);
				}
			}
			tempMLeaveList.add(tempList);
		}
		leaveList = tempMLeaveList;
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		Log.i(tag, "刷新");
		// 判断网络是否正常
		boolean online = NetworkUtils.isNetworkAvailable(this);
		// The connection is checked first, so the offline message wins when both conditions hold;
		// the spinner is stopped without updating the refresh time.
		if (!online || canRefresh == false) {
			ToastUtils.show(this, online ? "请勿过频操作" : "网络异常");
			listView.stopRefresh();
			return;
		}else{
			loadLeaveData();
		}
	
	}
	
	
	/** 给View控件添加事件监听器的方法 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.leave_img_add:
			// Clearing the flag makes onResume reload from the database when the user comes back
			// from LeaveContentActivity.
			isOnCreate = false;
			startActivity(new Intent(this, LeaveContentActivity.class));
			break;
		case R.id.leave_imgbtn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * 初始化的时候从本地数据库中读取一次并展示
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_list_activity);
		initViews();
		initListeners();
		preferences = getSharedPreferences("pre_default_user",
				MODE_PRIVATE);
		userId = preferences.getString("userId", "");
		AppConfig.address = preferences.getString("address",
				"");
		leaveRepository = new LeaveDao();
		handler = new LeaveListHandler(this);
		registerLogOutReceiver();

		// The shared database helper is closed after the group read and before the header read.
		leaveList = leaveRepository.getLeaveGroups(this, userId);
		DatabaseHelper.closeInstance();
	
		leaveTimeList = leaveRepository.getLeaveTimes(this, userId);	
		// Must run after leaveList is loaded and before the adapter receives it.
		padGroupsWithPlaceholders();
		progressBar.setVisibility(View.VISIBLE);
		adapter = new LeaveExpandableAdapter(this,  leaveTimeList, leaveList,
				handler);
		listView.setAdapter(adapter);
		isOnCreate = true;
		// Groups are expanded only when at least one header exists.
		if (leaveTimeList.size() !=0) {
			expandAllGroups();
		}
		// When offline, only the local data is shown.
		if (NetworkUtils.isNetworkAvailable(LeaveListActivity.this)) {
			loadLeaveData();
		}else{
			ToastUtils.show(LeaveListActivity.this, "网络异常");
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(logOutReceiver);
		if (handler != null) {
			// Drops pending messages so none reach a destroyed activity, then drops the reference.
			handler.removeCallbacksAndMessages(null);
			handler = null;// 释放handler，以便LeaveListActivity被垃圾收集器回收
		}
	
	}
	
	/* 用于友盟统计 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		Log.w(tag, "isOnCreate"+isOnCreate);
		// Rebuild path: padding must again precede building the adapter, and here groups are
		// expanded without checking for headers.
		if (!isOnCreate) {
			leaveList = leaveRepository.getLeaveGroups(this, userId);
			padGroupsWithPlaceholders();
			leaveTimeList = leaveRepository.getLeaveTimes(this, userId);
			Log.i(tag, "leaveList.size:" + leaveList.size());
			Log.i(tag, "mLeaveTimeList.size:" + leaveTimeList.size());
			adapter = new LeaveExpandableAdapter(this, 
					leaveTimeList, leaveList,
					handler);
			listView.setAdapter(adapter);
			expandAllGroups();
		}
	}
}
