/*
 * Login screen for students. A login click checks the network and both inputs, stores the push
 * registration id, shows a progress dialog and runs LoginTask on a new thread; handleLoginResponse
 * branches on the server's statusCode. On 10001 it saves the profile to preferences and
 * StudentDao, binds the push alias, sets LoginState.isLoggedIn and opens FirstLoginActivity when
 * logTag is "0", otherwise MainActivity. A FinishLoginReceiver for "finish_first_login" lives from
 * onCreate to onDestroy, and onResume shows the chosen school read from preferences.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.database.student.StudentDao;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.JPushAliasCallback;
import com.jalsalio.icheck_shere.utils.LoginState;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 登录页面
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	final String tag = getClass().getSimpleName();

	private Button loginButton;
	private EditText studentIdInput,passwordInput;
	private TextView forgetPasswordView,schoolView,selectSchoolView;
	Dialog progressDialog;

	/**
	 * Read from the inputs on each login click and passed as extras to the next screen.
	 */
	String studentId, password;
	String schoolName = null;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private StudentDao userInfoStore;
	/**
	 * Filled from the server reply in handleLoginResponse.
	 */
	private String userId, key,logTag;
	private FinishLoginReceiver finishReceiver;

	/** 初始化 ui */
	private void initViews() {
		studentIdInput = (EditText) findViewById(R.id.login_et_student_id);
		passwordInput = (EditText) findViewById(R.id.login_et_password);
		forgetPasswordView = (TextView) findViewById(R.id.login_tv_forget_password);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		selectSchoolView = (TextView)findViewById(R.id.login_tv_select_school);
		schoolView = (TextView)findViewById(R.id.login_tv_school);
	}


	/**
	 * 对服务器响应内容进行分类处理
	 * 
	 * @param loginData
	 * @throws JSONException 
	 */
	final void handleLoginResponse(String loginData) throws JSONException {
		// Shows toasts and dismisses the dialog, so it must run on the UI thread after startLogin
		// has created progressDialog.
		JSONObject result = new JSONObject(loginData);
		// A missing statusCode throws JSONException to the caller; unknown codes reach default and
		// change nothing.
		int statusCode = result.getInt("statusCode");
		switch (statusCode) {
		case 0:
			ToastUtils.show(LoginActivity.this, "信息验证失败，请重新进入应用或重新登录");
			progressDialog.dismiss();
			break;
		case 1:
			ToastUtils.show(LoginActivity.this, "请求异常");
			progressDialog.dismiss();
			break;
		case 10001:
			// 保存基本用户信息
			userId = result.getString("userId");
			// 缓存返回的key
			key = result.getString("key");
			String nickName = result.getString("nickName");
			String realName = result.getString("realName");
			String userType = result.getString("userType");
			String phoneNumber = result.getString("phoneNumber");
			logTag = result.getString("logTag");
			Log.w(tag, "logTag"+logTag);
			editor.putString("userId", userId);
			editor.putString("realName", realName);
			editor.putString("nickName", nickName);
			editor.putString("userType", userType);
			editor.putString("key", key);
			editor.putString("phoneNumber", phoneNumber);
			editor.putString("logTag", logTag);
			editor.commit();
			// 恢复极光推送
			JPushInterface.resumePush(getApplicationContext());

			// 绑定极光推送
			JPushAliasCallback mAliasCallback = new JPushAliasCallback();
			// The alias is "S" followed by the user id, e.g. userId 42 gives "S42".
			JPushInterface.setAlias(LoginActivity.this, "S" + userId,
					mAliasCallback);

			ToastUtils.show(LoginActivity.this, "登录成功");

			// Read after preferences were committed, so a missing field here leaves preferences
			// saved but StudentDao and LoginState untouched.
			String schoolName = result.getString("schoolName");
			String department = result.getString("department");
			String grade = result.getString("class");
			String studentNumber = result.getString("studentNumber");
			String signature = result.getString("signature");
			String sex = result.getString("sex");
			userInfoStore.saveStudentInfo(LoginActivity.this, userId, schoolName,
					department, grade, studentNumber, realName, phoneNumber,
					signature, sex);
			LoginState.isLoggedIn = true;
			//第一次登录，进入首次登录界面，否则进入主界面
			if (logTag.equals("0")) {
				Intent intent = new Intent(LoginActivity.this, FirstLoginActivity.class);
				intent.putExtra("studentId", studentId);
				intent.putExtra("userPassword", password);
				intent.putExtra("key", key);
				startActivity(intent);
			}else {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("studentId", studentId);
			intent.putExtra("userPassword", password);
			intent.putExtra("is_who_to_mainactivity", "is_login_to_mainactivity");
			startActivity(intent);
			finish();
			}
			progressDialog.dismiss();
			break;
		case 10002:
			ToastUtils.show(LoginActivity.this, "用户不存在");
			progressDialog.dismiss();
			studentIdInput.requestFocus();
			break;
		case 10003:
			ToastUtils.show(LoginActivity.this, "密码错误");
			progressDialog.dismiss();
			passwordInput.requestFocus();
			break;
		case 10012:
			// Stores the same profile fields and binds the same alias as 10001, but does not save
			// to StudentDao, set LoginState or open another screen.
			ToastUtils.show(LoginActivity.this, "登录失败，请重新登录");
			// 保存基本用户信息
			userId = result.getString("userId");
			// 缓存返回的key
			key = result.getString("key");
			String nickName1 = result.getString("nickName");
			String realName1 = result.getString("realName");
			String userType1 = result.getString("userType");
			String phoneNumber1 = result.getString("phoneNumber");
			logTag = result.getString("logTag");
			Log.w(tag, "logTag"+logTag);
			editor.putString("userId", userId);
			editor.putString("realName", realName1);
			editor.putString("nickName", nickName1);
			editor.putString("userType", userType1);
			editor.putString("key", key);
			editor.putString("phoneNumber", phoneNumber1);
			editor.putString("logTag", logTag);
			editor.commit();
			// 恢复极光推送
			JPushInterface.resumePush(getApplicationContext());
			
			// 绑定极光推送
			JPushAliasCallback mAliasCallback1 = new JPushAliasCallback();
			JPushInterface.setAlias(LoginActivity.this, "S" + userId,
					mAliasCallback1);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始联网登录
	 * 
	 * @param studentNumber
	 * @param studentPassword
	 */
	private void startLogin(final String studentNumber,
			final String studentPassword, String jpushId) {
		Log.w(tag, "开始登录");
		// A new dialog per attempt; being cancelable, the back key can close it while the thread
		// keeps running.
		progressDialog = CommonProgressDialog.createDialog(this, "正在登录");
		progressDialog.show();
		progressDialog.setCancelable(true);
		// Runs on a new thread so the network request stays off the UI thread.
		new Thread(new LoginTask(LoginActivity.this,jpushId)).start();

	}

	/** 给界面中的（按钮,TextView）等控件添加点击事件 */
	private void bindListeners() {
		forgetPasswordView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		selectSchoolView.setOnClickListener(this);
		
	}

	/** 注册完成登陆广播接收器 */
	private void registerFinishReceiver() {
		finishReceiver = new FinishLoginReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_first_login");
		this.registerReceiver(finishReceiver, intentFilter);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode only, so RESULT_OK from any activity started for a result closes
		// the login screen.
		switch (resultCode)
		{
		case Activity.RESULT_OK:
			finish();
			break;
		default:
			break;
		}
	}

	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// 选择学校的点击事件
			case R.id.login_tv_select_school:
			{
				Intent intent = new Intent(this, ProvinceListActivity.class);
				intent.putExtra("is_who_to_select_school", "is_login_to_select_school");
				startActivity(intent);
				break;}
			case R.id.login_tv_forget_password:
			{
				startActivity(new Intent(this, ForgetPasswordActivity.class));
				break;
			}
		case R.id.login_btn_login:
		{
			// 判断网络状态
			if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
				// Checks run in order: network, then user name, then password; each failure breaks
				// out before any login starts.
				ToastUtils.show(LoginActivity.this,
						"网络错误，请检查网络设置...");
				break;
			}
			// 读取用户名和密码
			studentId = studentIdInput.getText().toString();
			password = passwordInput.getText().toString();
			
			/* 如果没有输入用户名 */
			if (TextUtils.isEmpty(studentId)) {
				studentIdInput.requestFocus();
				Log.e("用户名", "请输入用户名");
				ToastUtils.show(LoginActivity.this, "请输入用户名");
				break;
				/* 如果没有输入密码 */
			} else if (TextUtils.isEmpty(password)) {
				passwordInput.requestFocus();
				Log.e("LoginActivity", "请输入密码");
				ToastUtils.show(LoginActivity.this, "请输入密码");
				break;
			}
			String jpushId = "0";
			jpushId = JPushInterface.getRegistrationID(this);
			// When no registration id is available yet, "0" is stored and used instead.
			if (TextUtils.isEmpty(jpushId)) {
				Log.w(tag,"获取推送id失败");
				jpushId = "0";
			}
			editor.putString("jpushId", jpushId);
			editor.commit();
			Log.i(tag, "registrationId : " + jpushId);
			// 用户名密码已输入则开始联网登陆
			try {
				// Only exceptions raised while starting the thread are caught here; ones inside
				// LoginTask are not.
				startLogin(studentId, password, jpushId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			}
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
		setContentView(R.layout.activity_login);
		preferences = getSharedPreferences("pre_default_user",
				MODE_PRIVATE);
		editor = preferences.edit();
		AppConfig.address = preferences.getString("address",
				"");

		initViews();
		bindListeners();
		// Registered here and unregistered in onDestroy.
		registerFinishReceiver();
		userInfoStore = new StudentDao();
	}

	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		// Dismissing avoids leaking the dialog window if the activity is destroyed while it is
		// showing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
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

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-read on every resume so a school picked through ProvinceListActivity appears on
		// return; the placeholder text shows when none is saved.
		String school_name = preferences.getString("schoolName", "您还没选择学校，请先选择学校");
		schoolView.setText(school_name);
	}
}
