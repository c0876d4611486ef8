/*
 * Verifies a phone number on first login. One button checks the number's format and the network,
 * then starts a background request for an SMS code. The other button sends the typed code, the
 * saved number and the intent's key to a background verification task. Each request shows a
 * progress dialog first. onCreate sets up receivers for incoming SMS and for the "studentLogOut"
 * broadcast, plus the countdown and SMS handlers, and onDestroy tears them all down.
 */
package com.jalsalio.icheck_shere.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.SmsReceiver;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 首次登录时的手机号码验证：获取短信验证码并提交验证。
 */
public class FirstLoginActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private EditText phoneEdit;
	EditText validationEdit;
	private Button validationButton;
	Button submitButton;
	/**
	 * Filled from the launching intent's extras in onCreate; each is null when its extra is
	 * absent.
	 */
	String studentId, userPassword;
	SharedPreferences prefs;
	private SmsReceiver smsReceiver;
	final String tag = getClass().getSimpleName();
	int countdownSeconds = 60;
	CountdownHandler timerHandler;
	/**
	 * phoneNumber is set only when the request button is clicked, so a verify click before any
	 * request passes null; key comes from the intent in onCreate.
	 */
	private String phoneNumber, key;

	private LogOutReceiver logOutReceiver;
	SharedPreferences.Editor prefsEditor;
	Dialog progressDialog, validationDialog;
	private Handler smsHandler;

	@SuppressLint("NewApi")
	private void initViews() {
		// One callback instance is shared by both input fields.
		SelectionCallback selectionCallback = new SelectionCallback(this);
		backLayout = (LinearLayout) findViewById(R.id.shere_back);
		phoneEdit = (EditText) findViewById(R.id.first_login_et_tele);
		validationEdit = (EditText) findViewById(R.id.first_login_et_validation_number);
		// The code field starts disabled.
		validationEdit.setEnabled(false);
		// 自定义文本选择菜单
		phoneEdit.setCustomSelectionActionModeCallback(selectionCallback);
		validationEdit.setCustomSelectionActionModeCallback(selectionCallback);
		validationButton = (Button) findViewById(R.id.first_login_btn_validation);
		submitButton = (Button) findViewById(R.id.first_login_btn_submit);
	}

	private void registerSmsReceiver() {
		// The receiver is built with smsHandler, so onCreate must create that handler before
		// calling this.
		smsReceiver = new SmsReceiver(smsHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE asks for the highest priority among receivers of this ordered
		// broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, intentFilter);
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		validationButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shere_back:
			finish();
			break;
		// The button bound to first_login_btn_submit starts the code request, not the
		// verification.
		case R.id.first_login_btn_submit:// 手机号码停留的“确定”
		{
			phoneNumber = phoneEdit.getText().toString();
			Log.w(tag, "点击获取验证码");
			// Empty input stops here; otherwise the number must fully match 1 followed by ten
			// digits, so 12345678901 passes while 1234567890 (ten digits) fails and clears the
			// field.
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.show(this, "请输入手机号码");
				return;
			}
			// 判断号码是否正确
			if (Pattern.compile("1[0-9]{10}").matcher(phoneNumber).matches()) {
				// 判断网络通畅
				if (NetworkUtils.isNetworkAvailable(this)) {
					Log.e(tag, "手机号码" + phoneNumber);
					// key is passed through as read from the intent and may be null.
					requestValidationCode(phoneNumber, key);
				} else {
					ToastUtils.show(this, "网络异常，无法获取验证码");
				}
			} else {
				ToastUtils.show(this, "输入的手机号码不正确");
				// 号码不正确时，清空手机号码
				phoneEdit.setText("");
			}
		}
			break;
		// Sends the typed code with the phoneNumber saved by the last request click; unlike the
		// request path, no network check is made here.
		case R.id.first_login_btn_validation:// 点击“确定”验证
		{
			Log.w(tag, "点击验证");

			String verifyCode = validationEdit.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.show(this, "请输入验证码");
				return;
			}
			submitValidation(phoneNumber, verifyCode, key);
		}
			break;

		default:
			break;
		}

	}

	/**
	 * 向服务器发送验证验证码
	 * 
	 * @param phoneNumber
	 * @param validationCode
	 * @param key
	 */
	private void submitValidation(String phoneNumber, String validationCode, String key) {
		// onCreate already builds this dialog, so the null check only matters if the field is
		// cleared.
		if (validationDialog == null) {
			validationDialog = CommonProgressDialog.createDialog(FirstLoginActivity.this, "验证验证码");
		}
		validationDialog.show();
		// Verification runs off the main thread; the task receives the activity itself along with
		// the inputs.
		new Thread(new VerifyCodeRunnable(//
				this, phoneNumber, validationCode, key//
		)//
		).start();
	}

	final void startCountdown() {
		// Each call starts its own countdown thread.
		new Thread(new CountdownTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_login);
		initViews();
		setListeners();

		studentId = getIntent().getStringExtra("studentId");
		userPassword = getIntent().getStringExtra("userPassword");
		prefs = getSharedPreferences("pre_default_user", MODE_PRIVATE);
		// The editor is created once and kept in a field for later writes.
		prefsEditor = prefs.edit();
		Log.w(tag, "studentId" + studentId);
		// The password itself is never logged: a present value prints as asterisks.
		Log.w(tag, "userPassword" + (userPassword != null ? "******" : "null"));
		key = getIntent().getStringExtra("key");

		// 读取保存的服务器地址
		AppConfig.address = prefs.getString("address", "");

		// Both receivers registered in onCreate are unregistered unconditionally in onDestroy, so
		// registration must happen on every create.
		registerLogOutReceiver();

		timerHandler = new CountdownHandler(this);
		smsHandler = new SmsHandler(this);
		registerSmsReceiver();
		validationDialog = CommonProgressDialog.createDialog(this, "验证验证码");
		progressDialog = CommonProgressDialog.createDialog(this, "验证手机号码");
	}

	/**
	 * 向服务器发送手机号码，请求验证码
	 * 
	 * @param phoneNumber
	 * @param key
	 */
	private void requestValidationCode(String phoneNumber, String key) {
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this, "验证手机号码");
		}
		progressDialog.show();

		new Thread(
				new SendCodeTask(this, key, phoneNumber))//
				.start();
	}

	private void registerLogOutReceiver() {
		logOutReceiver = new LogOutReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("studentLogOut");
		Log.i(tag, "注册接收退出登陆广播");
		registerReceiver(logOutReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registrations in onCreate.
		unregisterReceiver(logOutReceiver);
		unregisterReceiver(smsReceiver);
		if (timerHandler != null) {
			// Removing all queued messages and callbacks keeps pending countdown or SMS work from
			// running after destruction.
			timerHandler.removeCallbacksAndMessages(null);
			timerHandler = null;
		}
		if (smsHandler != null) {
			smsHandler.removeCallbacksAndMessages(null);
			smsHandler = null;
		}
		if (progressDialog != null) {
			// Dismissing here avoids leaking dialog windows tied to this activity.
			progressDialog.dismiss();
		}
		if (validationDialog != null) {
			validationDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the Umeng analytics SDK can track this page's session.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
