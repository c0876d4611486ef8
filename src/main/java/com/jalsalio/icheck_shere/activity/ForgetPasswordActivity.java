/*
 * Handles password recovery by SMS. One button checks the network first and then the number's
 * format, and starts a background task that fetches a code. The other button checks the typed code
 * and the network, then starts a background verification task with the saved number. Each
 * background request shows a progress dialog first. onCreate loads the saved server address,
 * builds the countdown and SMS handlers and registers the SMS and "studentLogOut" receivers, all
 * of which onDestroy releases.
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
 * 忘记密码：获取并提交短信验证码
 */
public class ForgetPasswordActivity extends BaseSwipeBackActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private EditText phoneEdit;
	EditText validationEdit;
	/**
	 * Bound to forget_btn_validation, which requests the code; okButton submits it.
	 */
	Button validationButton;
	private Button okButton;
	private SharedPreferences prefs;
	private SmsReceiver smsReceiver;

	ForgetPasswordCountdownHandler timerHandler;
	/**
	 * Set on each request click and reused by the verify click; null if verify is pressed first.
	 */
	private String phoneNumber;
	private LogOutReceiver logOutReceiver;
	Dialog progressDialog, validationDialog;
	final String tag = getClass().getSimpleName();
	private Handler smsHandler;

	private void registerSmsReceiver() {
		// The receiver is handed smsHandler, so onCreate must build the handler before calling
		// this.
		smsReceiver = new SmsReceiver(smsHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest possible priority for this ordered SMS broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, intentFilter);
	}

	private void registerLogOutReceiver() {
		logOutReceiver = new LogOutReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("studentLogOut");
		Log.i(tag, "注册接收退出登陆广播");
		registerReceiver(logOutReceiver, intentFilter);
	}

	@SuppressLint("NewApi")
	private void initViews() {

		// Shared by both input fields.
		SelectionCallback selectionCallback = new SelectionCallback(this);
		backLayout = (LinearLayout) findViewById(R.id.shere_back);
		phoneEdit = (EditText) findViewById(R.id.forget_et_phone_number);
		validationEdit = (EditText) findViewById(R.id.forget_et_validation_number);
		// 自定义文本选择菜单
		phoneEdit.setCustomSelectionActionModeCallback(selectionCallback);
		validationEdit.setCustomSelectionActionModeCallback(selectionCallback);

		validationButton = (Button) findViewById(R.id.forget_btn_validation);
		okButton = (Button) findViewById(R.id.forget_btn_ok);

	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		validationButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shere_back:
			finish();
			break;
		case R.id.forget_btn_validation:// 点击手机号码停留后的“确定”

			phoneNumber = phoneEdit.getText().toString();
			Log.w(tag, "点击获取验证码");
			// Empty input stops early, before either the network or the format is checked.
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastUtils.show(this, "请输入手机号码");
				return;
			}
			// 判断网络通畅
			if (NetworkUtils.isNetworkAvailable(this)) {
				// 判断是不是合法的手机号码
				if (Pattern.compile("1[0-9]{10}").matcher(phoneNumber).matches()) {
					// 发送手机请求
					requestValidationCode(phoneNumber);
				} else {
					// Reached when the number is not 1 followed by exactly ten digits: 1234567890
					// (ten digits) lands here, while 12345678901 would pass.
					ToastUtils.show(this, "输入的手机号码不正确");
					// 号码不正确时，清空手机号码
					phoneEdit.setText("");
				}

			} else {
				// With no network the typed number is cleared even if it was valid.
				Log.w(tag, "网络异常，无法获取验证码");
				ToastUtils.show(this, "网络异常，请检查网络");
				// 网络异常时，清空手机号码
				phoneEdit.setText("");
			}

			break;
		case R.id.forget_btn_ok:// 点击“确定”验证

			Log.w(tag, "点击验证");

			String verifyCode = validationEdit.getText().toString();
			if (TextUtils.isEmpty(verifyCode)) {
				ToastUtils.show(this, "请输入验证码");
				return;
			}
			// This path checks the network again before verifying, unlike the submit path in
			// FirstLoginActivity.
			if (NetworkUtils.isNetworkAvailable(this)) {
				// 向服务器发送手机号码和验证码
				submitValidation(phoneNumber, verifyCode);
			} else {
				ToastUtils.show(this, "网络异常，暂时无法验证");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 向服务器发送手机号码，请求验证码
	 * 
	 * @param phoneNumber
	 */
	private void requestValidationCode(String phoneNumber) {
		// Unlike validationDialog, this dialog is not built in onCreate, so the first request
		// creates it here.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this, "验证手机号码");
		}
		progressDialog.show();

		new Thread(
				new FetchVerifyCodeTask(this, phoneNumber))//
				.start();
	}

	/*
	 * 向服务器发送验证验证码
	 */
	private void submitValidation(String phoneNumber, String validationCode//
	) {

		if (validationDialog == null) {
			validationDialog = CommonProgressDialog.createDialog(this, "验证验证码");
		}
		validationDialog.show();

		// Verification runs on a new thread that receives the activity and both inputs.
		new Thread(//
				new VerifyCodeTask(this, phoneNumber, validationCode//
				)//
		).start();

	}

	final void startCountdown() {
		// Each call starts a separate countdown thread.
		new Thread(new ForgetPasswordCountdownTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initViews();
		setListeners();
		// prefs is read only for the saved server address, which goes into a static field shared
		// across the app and is overwritten on every onCreate.
		prefs = getSharedPreferences("pre_default_user", MODE_PRIVATE);

		// 读取保存的服务器地址
		AppConfig.address = prefs.getString("address", "");
		timerHandler = new ForgetPasswordCountdownHandler(this);
		// Created before registerSmsReceiver, which passes it to the receiver.
		smsHandler = new CodeMessageHandler(this);
		registerSmsReceiver();
		registerLogOutReceiver();
		validationDialog = CommonProgressDialog.createDialog(this, "验证验证码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		unregisterReceiver(logOutReceiver);
		if (smsHandler != null) {
			// Removes all queued messages and callbacks so none run after destruction.
			smsHandler.removeCallbacksAndMessages(null);
			smsHandler = null;
		}
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
			timerHandler = null;
		}
		// progressDialog stays null unless a code was requested, hence the check.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (validationDialog != null) {
			validationDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume for Umeng page-session statistics.
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
