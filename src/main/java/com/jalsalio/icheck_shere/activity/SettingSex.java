/*
 * Lets the user switch their recorded sex between male and female. onCreate binds the views, then
 * loadUserInfo reads the stored sex from the local student table and dims the option that is not
 * selected. A tap on the other option updates the labels at once and hands the change to a
 * SubmitSexTask on a new thread, behind a progress dialog. Tapping the current option, or touching
 * outside the child views, just closes the screen. A logout broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.model.StudentInfo;
import com.jalsalio.icheck_shere.database.student.StudentDao;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;

import java.util.List;

public class SettingSex extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private RelativeLayout maleLayout,womanLayout;
	/**
	 * sex holds "男" or "女" once loaded, and stays null when no student row exists for userId.
	 * onClick compares against it to decide whether a tap is a change.
	 */
	String userId, key,studentNo,studentName,sex;
	StudentDao studentDao;
	private LogOutReceiver logOutReceiver;
	Dialog progressDialog = null;// 进度条
	TextView maleText,femaleText;
	View maleLine,femaleLine;
	final String logTag = getClass().getSimpleName();

	/**
	 * Needs initViews and studentDao to have run first, because it touches the text views and
	 * underlines. With several rows for userId, each row overwrites the fields, so only the last
	 * row's sex decides the display. With no rows nothing is dimmed and sex stays null, so either
	 * tap submits.
	 */
	private void loadUserInfo() {
		prefs = getSharedPreferences("pre_default_user", 0);
		prefsEditor = prefs.edit();
		userId = prefs.getString("userId", "");
		key = prefs.getString("key", "");
		// AppConfig.address is a shared static field, refreshed here from the stored preference
		// value.
		AppConfig.address = prefs.getString("address", "");
		// 获得数据库里的学生信息
		List<StudentInfo> studentInfoList = studentDao.getStudentInfos(this,
				userId);
		for (StudentInfo studentInfo : studentInfoList) {
			studentNo = studentInfo.getDepartment();
			studentName = studentInfo.getSignature();
			if(studentInfo.getSex().equals("男")){
				sex = "男";
				femaleText.setTextColor(getResources().getColor(R.color.dialog_cancle_buttom_color));
				femaleLine.setVisibility(View.INVISIBLE);
			}else{
				sex = "女";
				maleText.setTextColor(getResources().getColor(R.color.dialog_cancle_buttom_color));
				maleLine.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void initViews(){
		maleText = (TextView)findViewById(R.id.setting_tv_sex_nan);
		femaleText = (TextView)findViewById(R.id.setting_tv_sex_woman);
		maleLine = (View)findViewById(R.id.setting_tv_sex_man_line);
		femaleLine = (View)findViewById(R.id.setting_tv_sex_woman_line);
		maleLayout = (RelativeLayout)findViewById(R.id.setting_rl_sex_man);
		womanLayout = (RelativeLayout)findViewById(R.id.setting_rl_sex_woman);
	}
	
	private void bindListeners(){
		maleLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
	}

	/**
	 * 功能----------------注册退出登录的广播接收
	 */
	private void registerLogOutReceiver() {
		IntentFilter filter = new IntentFilter();
		logOutReceiver = new LogOutReceiver(SettingSex.this);
		filter.addAction("studentLogOut");
		Log.i(logTag, "main接收退出登陆广播");
		registerReceiver(logOutReceiver, filter);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//男性
		case R.id.setting_rl_sex_man:
			// Tapping the option that is already selected submits nothing. Otherwise the labels
			// change before submitting, so the new choice shows while the request runs.
			if("男".equals(sex)){
				finish();
			}else{
				sex = "男";
				maleText.setTextColor(getResources().getColor(R.color.main_black));
				femaleText.setTextColor(getResources().getColor(R.color.dialog_cancle_buttom_color));
				maleLine.setVisibility(View.VISIBLE);
				femaleLine.setVisibility(View.INVISIBLE);
				submitSex();
			}
			break;
			//女性
		case R.id.setting_rl_sex_woman:
			if("女".equals(sex)){
				finish();
			}else{
				sex = "女";
				maleText.setTextColor(getResources().getColor(R.color.dialog_cancle_buttom_color));
				femaleText.setTextColor(getResources().getColor(R.color.main_black));
				maleLine.setVisibility(View.INVISIBLE);
				femaleLine.setVisibility(View.VISIBLE);
				submitSex();
			}
			break;
		}
	}
	
	/**
	 * 函数---------------提交修改后的性别
	 */
	private void submitSex() {
		// The dialog is kept in a field so that onDestroy can dismiss it if the screen closes
		// while the request is still running.
		progressDialog = CommonProgressDialog
				.createDialog(this, "正在提交");
		progressDialog.show();
		Runnable updateRequestTask = new SubmitSexTask(this);
		Thread t = new Thread(updateRequestTask);
		t.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sex);
		// Order matters: the DAO and the views must exist before loadUserInfo reads rows and
		// recolours the labels.
		studentDao = new StudentDao();
		initViews();
		loadUserInfo();
		bindListeners();
		registerLogOutReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		unregisterReceiver(logOutReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The paired MobclickAgent onPause and onResume calls let Umeng analytics track the time
		// spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
