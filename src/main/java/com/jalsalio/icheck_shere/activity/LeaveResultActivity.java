/*
 * Displays the outcome of a leave request carried as a JSON string in the "JPushResult" intent
 * extra, filling the teacher, course-hour, course-name and result views. onCreate binds the views,
 * parses and shows the result, then registers a LogOutReceiver for the "studentLogOut" broadcast,
 * which onDestroy unregisters. The confirm button closes the screen.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 显示请假请求结果.
 */
public class LeaveResultActivity extends Activity implements View.OnClickListener {
	
	private final String tag = getClass().getSimpleName();
	private TextView courseHoursView,courseNameView,resultView,teacherNameView;
	private Button confirmButton;
	private LogOutReceiver logOutReceiver;
	
	
	/** 初始化 View */
	private void initViews() {
		courseHoursView = (TextView)findViewById(R.id.leave_result_tv_course_hourse);
		courseNameView = (TextView)findViewById(R.id.leave_result_tv_course_name);
		resultView = (TextView)findViewById(R.id.leave_result_tv_result);
		teacherNameView = (TextView)findViewById(R.id.leave_result_tv_teacher_name);
		confirmButton = (Button)findViewById(R.id.leave_result_btn_confirm);
	}
	
	
	/** 显示结果 */
	private void showLeaveResult(){
		Intent intent = getIntent();
		String result = intent.getStringExtra("JPushResult");
		try {
			// Each getString or getInt throws JSONException when its key is missing, which skips
			// the rest of the block, including attaching the confirm listener.
			JSONObject resultObj = new JSONObject(result);
			String reason = resultObj.getString("reason");
			String studentName = resultObj.getString("studentName");
			// getInt also accepts a numeric string such as "3".
			int courseHours = resultObj.getInt("courseHourse");
			String leaveTime = resultObj.getString("leaveTime");
			String leaveResult = resultObj.getString("result");
			String courseName = resultObj.getString("courseName");
			String teacherName = resultObj.getString("teacherName");
			
			Log.i(tag, "reason"+reason);
			Log.i(tag, "studentName"+studentName);
			Log.i(tag, "courseHours"+courseHours);
			Log.i(tag, "leaveTime"+leaveTime);
			Log.i(tag, "leaveResult"+leaveResult);
			Log.i(tag, "courseName"+courseName);
			
			teacherNameView.setText(teacherName+"老师");
			// With courseHours 3 the text reads "第3课时请假请求".
			courseHoursView.setText("第"+courseHours+"课时"+"请假请求");
			courseNameView.setText(courseName);
			resultView.setText(leaveResult);
			confirmButton.setOnClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void registerLogOutReceiver(){
		logOutReceiver = new LogOutReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("studentLogOut");
		Log.i(tag, "注册接收退出登陆广播");
		registerReceiver(logOutReceiver, intentFilter);
	}
	
	/* 控件点击事件处理 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leave_result_btn_confirm:
			finish();
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_result_activity);
		initViews();
		// Runs after initViews because it writes into the bound views.
		showLeaveResult();
		registerLogOutReceiver();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(logOutReceiver);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 * 用于友盟统计
	 */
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
