/*
 * Shows the result of a sign-in passed in by Intent as the "signResult" JSON and the
 * "courseHourse" string. onCreate records the local sign time in preferences and binds the views
 * and fonts. showSignResult then either switches to the leave-status view, or fills in the course
 * name, teacher and course hour and stores the server's currentTime. Two 3-bit values then decide
 * which of three sign slots are shown and which are marked successful. The sign-count button opens
 * SignCountActivity and closes this screen, and onCreate ends by logging the elapsed time measured
 * through SignTimer.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.SignTimer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSuccessActivity extends BaseSwipeBackActivity implements View.OnClickListener{
	private Button signCountButton;
	private TextView firstText,secondText,thirdText,courseNameText,
	courseHourText,teacherNameText,titleText,leaveStatusText;
	private LinearLayout courseInfoLayout;
	private ImageButton backButton;
	private ImageView firstImage,secondImage,thirdImage;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor; 
	private Long signTime;
	/**
	 * Both fields are 3-bit masks over the three slots: bit 0 is the first slot, bit 1 the second
	 * and bit 2 the third. They stay 0 unless the server result fills them.
	 */
	private int signTimes,courseSignState;
	private LinearLayout firstLayout,secondLayout,thirdLayout;
	private final String logTag = getClass().getSimpleName();
	private LogOutReceiver logOutReceiver;

	/**
	 * 功能--------------初始化控件
	 */
	private void initViews(){
		backButton = (ImageButton)findViewById(R.id.sign_success_imgbtn_back);
		firstImage = (ImageView)findViewById(R.id.sign_success_img_first);
		secondImage = (ImageView)findViewById(R.id.sign_success_img_second);
		thirdImage = (ImageView)findViewById(R.id.sign_success_img_third);
		courseNameText = (TextView)findViewById(R.id.sign_success_tv_course_name);
		courseHourText = (TextView)findViewById(R.id.sign_success_tv_course_hour);
		teacherNameText = (TextView)findViewById(R.id.sign_success_tv_teacher_name);
		signCountButton = (Button)findViewById(R.id.sign_success_btn_sign_count);
		firstLayout = (LinearLayout)findViewById(R.id.sign_success_ll_first);
		secondLayout = (LinearLayout)findViewById(R.id.sign_success_ll_second);
		thirdLayout = (LinearLayout)findViewById(R.id.sign_success_ll_third);
		firstText = (TextView)findViewById(R.id.sign_success_tv_first);
		secondText = (TextView)findViewById(R.id.sign_success_tv_second);
		thirdText = (TextView)findViewById(R.id.sign_success_tv_third);
		titleText = (TextView)findViewById(R.id.sign_success_title);
		leaveStatusText = (TextView)findViewById(R.id.sign_count_tv_leave_status);
		courseInfoLayout = (LinearLayout)findViewById(R.id.sign_count_tv_course_info);
	}
	
	/**
	 * 功能--------------绑定事件
	 */
	private void bindListeners(){
		backButton.setOnClickListener(this);
		signCountButton.setOnClickListener(this);
	}
	
	/**
	 * 功能--------------展现签到结果（课程信息，签到情况）
	 */
	private void showSignResult(){
		// Any JSONException skips the rest of the method. Fields and views set before the failing
		// key keep their values, and the slot display is left as the layout defines it.
		try {
			//获取签到信息
			String signResult = getIntent().getStringExtra("signResult");
			//第几课时
			int courseHourse = Integer.parseInt(getIntent().getStringExtra("courseHourse"));
			JSONObject signJsonObject = new JSONObject(signResult);
			//判断签到是否成功
			int result = signJsonObject.getInt("statusCode");
			// Status code 10014 shows only the leave-status text and hides the course block.
			// signTimes and courseSignState stay 0 on this path, so the switch below hides all
			// three slots and marks none.
			if(result == 10014){
				//显示请假状态
				leaveStatusText.setVisibility(View.VISIBLE);
				//隐藏课程信息
				courseInfoLayout.setVisibility(View.INVISIBLE);
			}else {
				//获取当前服务器时间
				String currentTime = signJsonObject.getLong("currentTime") + "";
				//记录服务器时间
				prefsEditor.putLong("currentTime", Long.valueOf(currentTime));
				// The server time is saved under "currentTime" in the same preferences file, and
				// commit writes it synchronously.
				prefsEditor.commit(); 
				//获取课程名
				String courseName = signJsonObject.getString("courseName");
				//获取老师名字
				String teacherName = signJsonObject.getString("teacherName");
				//获取签到次数
				signTimes = signJsonObject.getInt("signTimes");
				//获取服务器签到情况
				courseSignState = signJsonObject.getInt("courseSign");
				//显示课程信息
				courseNameText.setText(courseName);
				teacherNameText.setText(teacherName);
				//显示课时
				courseHourText.setText("第"+courseHourse+"课时");
			}
			// signTimes picks the visible slots by bit. For example, 5 is binary 101, so the first
			// and third slots show and the second hides, while 6 (110) shows the second and third.
			// Values outside 0–7 match no case and leave the layout's own visibility.
			switch(signTimes){
			case 0:
				//取消显示签到情况
				firstLayout.setVisibility(View.INVISIBLE);
				secondLayout.setVisibility(View.INVISIBLE);
				thirdLayout.setVisibility(View.INVISIBLE);
				break;
			case 1:
				firstLayout.setVisibility(View.VISIBLE);
				secondLayout.setVisibility(View.INVISIBLE);
				thirdLayout.setVisibility(View.INVISIBLE);
				break;
			case 2:
				firstLayout.setVisibility(View.INVISIBLE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.INVISIBLE);
				break;
			case 3:
				firstLayout.setVisibility(View.VISIBLE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.INVISIBLE);
				break;
			case 4:
				firstLayout.setVisibility(View.INVISIBLE);
				secondLayout.setVisibility(View.INVISIBLE);
				thirdLayout.setVisibility(View.VISIBLE);
				break;
			case 5:
				firstLayout.setVisibility(View.VISIBLE);
				secondLayout.setVisibility(View.INVISIBLE);
				thirdLayout.setVisibility(View.VISIBLE);
				break;
			case 6:
				firstLayout.setVisibility(View.INVISIBLE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.VISIBLE);
				break;
			case 7:
				firstLayout.setVisibility(View.VISIBLE);
				secondLayout.setVisibility(View.VISIBLE);
				thirdLayout.setVisibility(View.VISIBLE);
				break;
			}
			// courseSignState marks slots by the same bits, giving each marked slot the "on" icon,
			// the success text and the blue colour. For example, 3 (011) marks the first and
			// second slots. Slots whose bit is clear keep their layout defaults, and 0 or any
			// value above 7 marks nothing.
			switch(courseSignState){
			case 1:
				firstImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				firstText.setText(R.string.sign_tv_success);
				firstText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			case 2:
				secondImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				secondText.setText(R.string.sign_tv_success);
				secondText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			case 3:
				firstImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				secondImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				firstText.setText(R.string.sign_tv_success);
				firstText.setTextColor(getResources().getColor(R.color.common_title_blue));
				secondText.setText(R.string.sign_tv_success);
				secondText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			case 4:
				thirdImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				thirdText.setText(R.string.sign_tv_success);
				thirdText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			case 5:
				firstImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				thirdImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				firstText.setText(R.string.sign_tv_success);
				firstText.setTextColor(getResources().getColor(R.color.common_title_blue));
				thirdText.setText(R.string.sign_tv_success);
				thirdText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			case 6:
				secondImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				thirdImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				secondText.setText(R.string.sign_tv_success);
				secondText.setTextColor(getResources().getColor(R.color.common_title_blue));
				thirdText.setText(R.string.sign_tv_success);
				thirdText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			case 7:
				firstImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				secondImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				thirdImage.setBackgroundResource(R.drawable.student_statistics_big_icon_on);
				firstText.setText(R.string.sign_tv_success);
				firstText.setTextColor(getResources().getColor(R.color.common_title_blue));
				secondText.setText(R.string.sign_tv_success);
				secondText.setTextColor(getResources().getColor(R.color.common_title_blue));
				thirdText.setText(R.string.sign_tv_success);
				thirdText.setTextColor(getResources().getColor(R.color.common_title_blue));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 功能----------------注册退出登录的广播接收
	 */
	private void registerLogOutReceiver() {
		IntentFilter filter = new IntentFilter();
		logOutReceiver = new LogOutReceiver(SignSuccessActivity.this);
		filter.addAction("studentLogOut");
		Log.i(logTag, "main接收退出登陆广播");
		registerReceiver(logOutReceiver, filter);
	}

	/**
	 * 功能-------------加载字体
	 */
	public void applyCustomFont() {
		// Must run after initViews, because it sets the font on the views found there.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/mini_cartoon.ttf");
		firstText.setTypeface(custom_font);
		secondText.setTypeface(custom_font);
		thirdText.setTypeface(custom_font);
		courseNameText.setTypeface(custom_font);
		courseHourText.setTypeface(custom_font);
		teacherNameText.setTypeface(custom_font);
		titleText.setTypeface(custom_font);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(logOutReceiver);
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
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sign_success_imgbtn_back:
			finish();
			break;
		case R.id.sign_success_btn_sign_count:
			// Finishing after starting the count screen keeps back navigation from returning to
			// this result.
			startActivity(new Intent(SignSuccessActivity.this,SignCountActivity.class));
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_success_activity);
		// The editor is created before showSignResult, which writes currentTime through it.
		prefs = getSharedPreferences("pre_default_user", 0);
		prefsEditor = prefs.edit();
		/**
		 * 记录签到时间
		 */
		signTime = System.currentTimeMillis();
		Log.i(logTag, "------------time:" + signTime);
		prefsEditor.putLong("sign_success_time", signTime);
		prefsEditor.commit();
		initViews();
		applyCustomFont();
		bindListeners();
		showSignResult();
		registerLogOutReceiver();
		
		//计时结束
		SignTimer.endTime = System.currentTimeMillis();
		SignTimer.costTime = SignTimer.endTime -SignTimer.startTime;
		Log.e("li_ming", "---------扫描并且跳转页面总耗时---------:  " + SignTimer.costTime);
	}
}
