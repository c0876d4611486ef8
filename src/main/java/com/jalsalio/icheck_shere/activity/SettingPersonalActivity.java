/*
 * Profile overview screen: shows sex, department, signature and phone number for the logged-in
 * user and opens the matching editor when a row is tapped. The phone number comes from the
 * "pre_default_user" preferences. The other three values come from StudentDao rows for the stored
 * userId, with the signature Base64-decoded as UTF-8. loadUserData runs in onCreate and again in
 * every onResume, so values changed in the editor screens appear when the user returns. Signature
 * and phone taps open SettingDepartSignPhone with a mode extra, and the department row only shows
 * a toast.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.database.student.StudentDao;
import com.jalsalio.icheck_shere.model.StudentInfo;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.List;

public class SettingPersonalActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout sexLayout;
	private RelativeLayout departmentLayout;
	private RelativeLayout signatureLayout;
	private RelativeLayout phoneLayout;
	private LinearLayout backLayout;
	private TextView sexView;
	private TextView departmentView;
	private TextView signatureView;
	private TextView phoneView;
	private StudentDao userInfoService;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String userId;
	private String key;
	/**
	 * Starts as 男 and is overwritten from each data row; only showUserInfo writes it.
	 */
	private String gender = "男";
	private LogOutReceiver logOutReceiver;
	private final String TAG = getClass().getSimpleName();
    private TextView titleView;

	/**
	 * Needs the views from initViews and userInfoService from onCreate, so it must run after both.
	 */
	private void loadUserData() {

		prefs = getSharedPreferences("pre_default_user", 0);
		prefsEditor = prefs.edit();
		userId = prefs.getString("userId", "");
		key = prefs.getString("key", "");
		String phone = prefs.getString("phoneNumber", "");
		phoneView.setText(phone);
		showUserInfo();
	}

	private void showUserInfo() {
		// With several rows, the last row's values stay on screen; with none, the views keep the
		// text they already had.
		for (StudentInfo data : (List<StudentInfo>) userInfoService.getStudentInfos(this, userId)) {
			Log.i(TAG,"---- data.getDepartment:"+data.getDepartment());
			Log.i(TAG,"---- data.getSignature:"+data.getSignature());
			departmentView.setText(data.getDepartment());
			String rawSignature = data.getSignature();
			try {
				// If decoding throws, the signature view keeps its previous text and the error is
				// only printed.
				String signature = Base64Utils.decode(rawSignature, "utf-8");
				Log.i(TAG, "signature"+signature);
				signatureView.setText(signature);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any sex value other than 男 displays as 女. A null sex throws here, because equals is
			// called on it.
			if (data.getSex().equals("男")) {
				gender = "男";
				sexView.setText(gender);
			} else {
				gender = "女";
				sexView.setText(gender);
			}
		}
	}

	private void initViews() {
		sexView = (TextView) findViewById(R.id.setting_tv_sex);
		sexLayout = (RelativeLayout) findViewById(R.id.setting_rl_sex);
		departmentLayout = (RelativeLayout) findViewById(R.id.setting_rl_department);
		signatureLayout = (RelativeLayout) findViewById(R.id.setting_rl_signature);
		phoneLayout = (RelativeLayout) findViewById(R.id.setting_rl_phoneNumber);
		backLayout = (LinearLayout) findViewById(R.id.shere_back);
		departmentView = (TextView) findViewById(R.id.tv_department);
		signatureView = (TextView) findViewById(R.id.tv_signature);
		phoneView = (TextView) findViewById(R.id.tv_phoneNumber);
		titleView = (TextView) findViewById(R.id.setting_personal_data_title);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/mini_cartoon.ttf"); //根据路径得到Typeface
		titleView.setTypeface(typeface);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	private void registerLogOutReceiver() {
		// 取消退出登录的广播,关闭activity
		logOutReceiver = new LogOutReceiver(SettingPersonalActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("studentLogOut"); // 只有持有相同的action的接受者才能接收此广播
		Log.i(TAG, "main接收退出登陆广播");
		registerReceiver(logOutReceiver, filter);
	}

	/**
	 * Returns true only for an active network that is available and connected; callers show their
	 * own toast.
	 */
	public boolean isNetworkAvailable(Context activity) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager =
				(ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	@Override
	public void onClick(View v) {
        Intent intent;
		switch (v.getId()) {
		case R.id.shere_back:// 返回
			finish();
			break;
		case R.id.setting_rl_sex: // 性别选择
			// Only the sex row requires a connection here. The signature and phone editors open
			// offline and check the network themselves when saving.
			if (isNetworkAvailable(this)) {
					intent = new Intent(SettingPersonalActivity.this,
							SettingSex.class);
					startActivity(intent);
				} else {
					ToastUtils.show(this, "网络连接异常,请检测网络");
			}

			break;
		case R.id.setting_rl_department: // 院系点击
				ToastUtils.show(this, "院系信息不能修改");
			break;
		case R.id.setting_rl_signature: // 设置签名
			intent = new Intent(this, SettingDepartSignPhone.class);
			// The extra selects SettingDepartSignPhone's signature branch.
			intent.putExtra("setting_judge_set_what", "setting_signature");
			startActivity(intent);
			break;
		case R.id.setting_rl_phoneNumber: // 设置电话点击
			intent = new Intent(this, SettingDepartSignPhone.class);
			// This value matches neither named mode in SettingDepartSignPhone, so it falls into
			// that screen's phone branch.
			intent.putExtra("setting_judge_set_what", "setting_phone_number");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_perfect_personal_data);

		userInfoService = new StudentDao();
		initViews(); // 初始化视图

		bindListeners(); // 绑定监听器

		loadUserData(); // 加载用户数据
		//注册接受
		registerLogOutReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(logOutReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// Here analytics is notified before super.onResume. loadUserData then refreshes the rows,
		// so a fresh launch loads the data twice: once from onCreate and once here.
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
		loadUserData();
	}
}
