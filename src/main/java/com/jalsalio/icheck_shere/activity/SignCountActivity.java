/*
 * Shows attendance for each course in an expandable list with pull-to-refresh. initSignList reads
 * the user's courses from the local CourseTableDao and turns each course's resultList JSON into a
 * child list of CourseAttendance entries. It then hands both parallel lists to SignCountAdapter.
 * If a network is present, onCreate starts loadSignData, which runs a SignDataLoader on a new
 * thread and clears canRefresh so onRefresh rejects overlapping pulls. stopRefresh closes the list
 * header and stamps the refresh time.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.adapter.SignCountAdapter;
import com.jalsalio.icheck_shere.model.CourseAttendance;
import com.jalsalio.icheck_shere.database.CourseTableDao;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignCountActivity extends BaseSwipeBackActivity implements RefreshListener{
	String key, userId;
	private SharedPreferences prefs;
	CourseTableDao signService;
	private ImageButton backButton;
	SignCountAdapter signAdapter;
	private TextView titleView;
	/**
	 * signLists runs parallel to signRecords: entry i holds the child rows for course i.
	 */
	List signRecords,signLists;
	XListView listView;
	RefreshHandler refreshHandler;
	private LogOutReceiver logOutReceiver;
	final String logTag = getClass().getSimpleName();
	ProgressBar progressBar;
	/**
	 * Volatile so that a value written on one thread is seen on others. loadSignData clears it on
	 * the UI thread, and onRefresh checks it before starting another load.
	 */
	volatile boolean canRefresh = true;// 刷新标识
	int lastGroupPosition = -1;
	int signCount;

	/**
	 * 功能-------------初始化控件
	 */
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.sign_count_progressBar);
		backButton = (ImageButton) findViewById(R.id.sign_count_imgbtn_back);
		listView = (XListView) findViewById(R.id.sign_count_elv_course);
		titleView = (TextView) findViewById(R.id.sign_count_title);
		// 添加字体到TextView
		Typeface mTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/mini_cartoon.ttf");
		titleView.setTypeface(mTypeface);
	}

	/**
	 * 功能--------------获取数据库里面的二维数组
	 */
	private void initSignList() {
		// This also assigns the prefs field that loadSignData and onCreate read later, so
		// initSignList must run before them.
		prefs = getSharedPreferences("pre_default_user", 0);
		userId = prefs.getString("userId", "");
		signService = new CourseTableDao();
		signRecords = new ArrayList<CourseAttendance>();
		//用于显示课程信息
		signRecords = signService.queryCourses(this, userId);
		//显示进度
		progressBar.setVisibility(View.VISIBLE);
		//用于显示每一门课程每一课时的签到信息
		signLists = new ArrayList<List<CourseAttendance>>();
		Log.w(logTag, "list.size:" + signRecords.size());
		String resultList;
		// One child list is added for every course, even when resultList is empty or fails to
		// parse. This keeps signLists lined up index for index with signRecords.
		for(int i=0; i<signRecords.size(); i++){
			List signList = new ArrayList<CourseAttendance>();
			//获取每门课程的签到信息
			resultList = ((CourseAttendance)signRecords.get(i)).resultList;
			Log.i(logTag, "resultList" + resultList);
			// A null or empty resultList leaves that course's list empty, with no placeholder.
			if(!TextUtils.isEmpty(resultList)){
			try {
				//将签到数据转成jsonArray
				JSONArray jsonArray = new JSONArray(resultList);
				//获取每门课程已签到的次数
				int signLength = jsonArray.length();
				Log.w(logTag, "signLength" + signLength);
				// Starting at -1 puts one placeholder row ahead of the real ones. For example, a
				// resultList of 2 objects gives 3 entries: index 0 with courseHour 0, state "0"
				// and signTimes 0, then the two parsed records.
				for(int j=-1; j<signLength; j++){
					CourseAttendance attendance = new CourseAttendance();
					//首项为占位数据
						if(j == -1){
							//记录课时信息
							attendance.courseHour = 0;
							Log.i(logTag, "classHour:" + attendance.courseHour);
							attendance.state = "0";
							Log.i(logTag, "status:" + attendance.state);
							attendance.signTimes = 0;
							Log.i(logTag, "teacherSignTime:" + attendance.signTimes);
							signList.add(attendance);
						}else{
							//将每门课程每课时数据转成jsonObject,获取有效数据
							JSONObject jsonObject = (JSONObject) jsonArray.get(j);
							//记录课时信息
							attendance.courseHour = jsonObject.getInt("courseHourse");
							Log.i(logTag, "status:" + attendance.courseHour);
							attendance.state = jsonObject.getString("state");
							Log.i(logTag, "status:" + attendance.state);
							attendance.signTimes = jsonObject.getInt("signTimes");
							Log.i(logTag, "teacherSignTime:" + attendance.signTimes);
							signList.add(attendance);
						}
				}
				}catch (JSONException e) {
					e.printStackTrace(); 
				}
			Log.w(logTag, "signSize:" + signList.size());
			}
			signLists.add(signList);
			}
			Log.w(logTag, "signList.size:" + signLists.size());
			signAdapter = new SignCountAdapter(this,signRecords,signLists);
			listView.setAdapter(signAdapter);
	}

	/**
	 * 功能-------------绑定事件
	 */
	private void bindListeners() {
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		backButton.setOnClickListener(new BackClickListener(this));
		listView.setOnGroupClickListener(new GroupClickListener(this));
	}
	
	/**
	 * 功能----------------注册退出登录的广播接收
	 */
	private void registerLogOutReceiver() {
		IntentFilter filter = new IntentFilter();
		logOutReceiver = new LogOutReceiver(SignCountActivity.this);
		filter.addAction("studentLogOut");
		Log.i(logTag, "main接收退出登陆广播");
		registerReceiver(logOutReceiver, filter);
	}

	/**
	 * 功能--------------停止刷新
	 */
	final void stopRefresh() {
		// Resets the pull header and shows the current local time in month-day hour:minute form as
		// the last refresh time.
		Log.i(logTag, "停止刷新");
		listView.stopRefresh();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		long time = System.currentTimeMillis();
		String date = sdf.format(new Date(time));
		listView.setRefreshTime(date);
	}

	/**
	 * 功能---------------获取服务器签到数据
	 */
	public void loadSignData(){
		// canRefresh is cleared before the thread starts, so a second pull that arrives during the
		// load is rejected by onRefresh. The key is reread from preferences on every load.
		canRefresh = false;
		key = prefs.getString("key", "");
		Runnable refreshTask = new SignDataLoader(this);
		Thread t = new Thread(refreshTask);
		t.start();
	}
	
	@Override
	public void onRefresh() {
		Log.i(logTag,"刷新");
		// Without a network, or while a load is still in progress, the header closes at once.
		boolean online = NetworkUtils.isNetworkAvailable(this);
		if (!online || !canRefresh) {
			ToastUtils.show(this, online ? "请勿过频操作" : "网络异常");
			listView.stopRefresh();
			return;
		}
		loadSignData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_count_activity);
		initViews();
		bindListeners();
		initSignList();
		registerLogOutReceiver();
		// The handler is created before loadSignData starts the worker thread.
		refreshHandler = new RefreshHandler(SignCountActivity.this);
		// This relies on initSignList having already assigned prefs. Without a network no load
		// starts, and the list shows only the local data.
		AppConfig.address = prefs.getString("address", "");
		if (NetworkUtils.isNetworkAvailable(this)) {
			Log.w(logTag, "key:"+ (TextUtils.isEmpty(key) ? "" : "***"));
			loadSignData();
			//友盟统计获取服务器数据时间
			MobclickAgent.onEvent(SignCountActivity.this, "SignCountGetDataTimeOut");
		} else {
			ToastUtils.show(SignCountActivity.this,
					"网络连接异常,请检测网络");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(logOutReceiver);
		if (this.refreshHandler != null) {
			// Pending messages are removed and the reference is dropped, so nothing still queued
			// on this handler runs after the activity is destroyed.
			refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
