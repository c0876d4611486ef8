/*
 * One editing screen serves three modes, chosen by the "setting_judge_set_what" intent extra:
 * "setting_department", "setting_signature", and any other value, which is handled as the phone
 * number. Department and signature modes save by storing the typed text in a field and starting
 * ProfileUpdateTask. Phone mode first sends an SMS code through SendPhoneCodeTask, then on save
 * checks the code with PhoneChangeRequestTask. Each request runs on a new plain thread while a
 * progress dialog shows, and the task objects are handed this activity. onCreate must read the
 * mode before loadPreferences, and must create smsHandler before the SMS receiver is built.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.database.student.StudentDao;
import com.jalsalio.icheck_shere.model.StudentInfo;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.SmsReceiver;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingDepartSignPhone extends BaseSwipeBackActivity implements View.OnClickListener {

	/**
	 * Mode string from the intent. populateFields and onClick call equals on it, so a missing
	 * extra (null) throws NullPointerException.
	 */
	private String judgeSet;
	EditText contentEdit;
	private RelativeLayout validationLayout;
	private LinearLayout backLayout;
	private TextView contentTitle;
	EditText validationEdit;
	Button submitButton;
	private Button saveButton;
	private Button validationButton;
	String encodedSignature;
	private String inputValue;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String userId;
	String sex;
	String department;
	String signature;
	String key;
	/**
	 * The number that gets the code and is later verified. It is loaded from preferences and
	 * overwritten on each get-code tap, but it is not reread from the text box on save.
	 */
	private String phoneNumber;
	private SmsReceiver smsReceiver;
	private LogOutReceiver logOutReceiver;
	final String TAG = getClass().getSimpleName();
	int changeStart;
	String textBeforeChange;
	private Handler smsHandler;
	PhoneCountdownHandler timeoutHandler;
	Dialog progressDialog;
	StudentDao userInfoService;
	Dialog submitDialog;

	Dialog verifyDialog;

	/**
	 * The dialog is made once and reused on later taps. Every call starts a new thread with its
	 * own SendPhoneCodeTask.
	 */
	private void sendSmsCode(String phoneNumber,String userId){
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(this,"验证手机号码");
		}
		progressDialog.show();
		Thread sendSmsThread = new Thread(new SendPhoneCodeTask(this, userId, phoneNumber));
		sendSmsThread.start();
	}

	/**
	 * Uses the same pattern as sendSmsCode with its own lazily made dialog. The task gets the
	 * phone number, the code and the id directly, not through fields.
	 */
	private void verifyCode(final String phoneNumber, String code, String userId) {
		if(verifyDialog == null){
			verifyDialog = CommonProgressDialog.createDialog(this,"验证验证码");
		}
		verifyDialog.show();
		Thread changePhoneThread = new Thread(
				new PhoneChangeRequestTask(this, phoneNumber, code, userId));
		changePhoneThread.start();
	}

	/**
	 * SmsReceiver is constructed with smsHandler, so the handler must be assigned first or the
	 * receiver gets null; onCreate creates it just before calling this. Integer.MAX_VALUE is the
	 * largest priority the filter can hold, which ranks this receiver ahead of lower-priority
	 * receivers of the ordered SMS broadcast.
	 */
	private void registerSmsReceiver() {
		// 为意图对象设置广播接收者
		smsReceiver = new SmsReceiver(smsHandler);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);

		registerReceiver(smsReceiver, filter);
	}

	/**
	 * Mode 0 is MODE_PRIVATE, and missing keys read as empty strings. AppConfig.address is a
	 * static field, so this screen overwrites the shared value from preferences. populateFields at
	 * the end needs the views and judgeSet already set.
	 */
	private void loadPreferences(){
		prefs = getSharedPreferences("pre_default_user", 0);
		prefsEditor = prefs.edit();
		userId = prefs.getString("userId", "");
		key = prefs.getString("key", "");
		phoneNumber = prefs.getString("phoneNumber", "");
		AppConfig.address = prefs.getString("address", "");
		populateFields();
		// 倒数timer
		timeoutHandler = new PhoneCountdownHandler(SettingDepartSignPhone.this);
	}

	private void populateFields(){
		// Goes through every stored row for the user. With several rows, the last row's values
		// win; with none, department, sex and signature stay null.
		for (StudentInfo data : (List<StudentInfo>) userInfoService.getStudentInfos(this, userId)) {
			department = data.getDepartment();
			sex = data.getSex();
			String rawSignature = data.getSignature();
			try {
				// If decoding throws, signature keeps the value from an earlier row, or null; the
				// exception is only printed.
				signature = Base64Utils.decode(rawSignature, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (judgeSet.equals("setting_department")) {
			contentEdit.setText(department);
			// Puts the cursor after the prefilled text, for example at index 4 for a
			// four-character name. The guard matters because department can be null here.
			if(!TextUtils.isEmpty(department)) {
				contentEdit.setSelection(department.length());
			}
			validationLayout.setVisibility(View.INVISIBLE);
			submitButton.setVisibility(View.GONE);
			contentTitle.setText("院系");
			contentEdit.setHint("请输入学院名称");
			// Matches exactly two characters, each an ASCII letter or a CJK ideograph in
			// U+4E00–U+9FA5. For example, "ab" or two Chinese characters match, while "abc" or
			// "a1" do not. The pattern is passed to PhoneInputWatcher together with this activity.
			Pattern pattern = Pattern.compile("^([a-z]|[A-Z]|[\u4E00-\u9FA5]){2}$");
			contentEdit.addTextChangedListener(new PhoneInputWatcher(this, pattern));
		} else if (judgeSet.equals("setting_signature")) {
			// 如果是设置签名那么就隐藏验证码那一块
			Log.i(TAG, "signature"+signature);
			contentEdit.setText(signature);
			if(!TextUtils.isEmpty(signature)) {
				contentEdit.setSelection(signature.length());
			}
			validationLayout.setVisibility(View.INVISIBLE);
			submitButton.setVisibility(View.GONE);
			contentTitle.setText("备注");
			contentEdit.setHint("请输入备注信息");
		} else {
			// Every mode other than the two named ones lands here. Only this branch shows the
			// get-code button and limits both boxes to numeric input.
			submitButton.setVisibility(View.VISIBLE);
			contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			validationEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			contentTitle.setText("手机");
			contentEdit.setHint("请输入手机号码");
		}
	}

	private void initViews() {
		SelectionCallback selectionCallback = new SelectionCallback(this);
		validationLayout = (RelativeLayout) findViewById(R.id.setting_dsp_rl_validation);
		backLayout = (LinearLayout) findViewById(R.id.shere_back);
		contentTitle = (TextView) findViewById(R.id.setting_dsp_tv_content_title);
		contentEdit = (EditText) findViewById(R.id.setting_dsp_edt_content);
		contentEdit.setCustomSelectionActionModeCallback(selectionCallback);
		validationEdit = (EditText) findViewById(R.id.setting_dsp_edt_validation_number);
		validationEdit.setCustomSelectionActionModeCallback(selectionCallback);
		submitButton = (Button) findViewById(R.id.setting_dsp_btn_get_submit);
		validationButton = (Button) findViewById(R.id.setting_dsp_btn_validation);
		saveButton = (Button) findViewById(R.id.setting_dsp_btn_save);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/mini_cartoon.ttf"); //根据路径得到Typeface
		contentTitle.setTypeface(typeface);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		validationButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(new FocusShowKeyboardListener(this));
	}

	private void registerLogOutReceiver() {
		// 取消退出登录的广播,关闭activity
		logOutReceiver = new LogOutReceiver(SettingDepartSignPhone.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("studentLogOut"); // 只有持有相同的action的接受者才能接收此广播
		Log.i(TAG, "注册接收退出登陆广播");
		registerReceiver(logOutReceiver, filter);
	}

	private void submitChange(){
		if(submitDialog == null){
			submitDialog = CommonProgressDialog.createDialog(this,"正在提交");
		}
		submitDialog.show();
		Thread submitChangesThread = new Thread(new ProfileUpdateTask(this));
		submitChangesThread.start();
	}

	/**
	 * Each call starts a new thread running PhoneCodeCountdownTask with this activity.
	 */
	final void runInBackground() {
		final Thread requestThread = new Thread(new PhoneCodeCountdownTask(this));
		requestThread.start();
	}

	/**
	 * Returns true only for an active network that is both available and connected. It shows no
	 * message; callers show their own toasts.
	 */
	public boolean isNetworkAvailable(Context activity){
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager)
				activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shere_back:
			finish();
			break;
		case R.id.setting_dsp_btn_get_submit:
			// The raw text is stored before validation, so even a rejected number replaces
			// phoneNumber.
			phoneNumber = contentEdit.getText().toString();
				Log.w(TAG, "获取验证码");
				if (isNetworkAvailable(this)) {
					// 如果号码没有输入返回
					if (TextUtils.isEmpty(phoneNumber)) {
						ToastUtils.show(this, "请输入手机号码");
						return;
					} else {
						// 用正则表达式来判断手机号码
						String LOCAL_PHONE = "1[0-9]{10}";
						Pattern phonePattern = Pattern.compile(LOCAL_PHONE);
						Matcher phoneMatcher = phonePattern.matcher(phoneNumber);
						// The stored key, not userId, goes into sendSmsCode's userId parameter.
						if (phoneMatcher.matches()) {
							// 合法手机号码
							sendSmsCode(phoneNumber,key);
						} else {
							ToastUtils.show(this, "输入的手机号码不正确");
							contentEdit.setText("");
							return;
						}
					}
				} else {
					ToastUtils.show(this, "网络异常，无法获取验证码");
				}
			break;
		case R.id.setting_dsp_btn_save:
			// In phone mode inputValue is only checked for emptiness; the number actually verified
			// is phoneNumber.
			inputValue = contentEdit.getText().toString();
			Log.w(TAG, "点击保存");
			if (isNetworkAvailable(this)) {
					// 判断用户输入的是否为空
					if (TextUtils.isEmpty(inputValue)) {
						// 唤醒键盘
						contentEdit.requestFocus();
						ToastUtils.show(this, "输入不能为空");
						return;
					} else {
						if (judgeSet.equals("setting_department")) {
							// The task receives only this activity, so the new value must be in
							// the field before submitChange starts it.
							department = inputValue;
							submitChange();
						} else if (judgeSet.equals("setting_signature")) {
							signature = inputValue;
							submitChange();
						} else {
							// An empty code stops here with a toast. As when sending the code, the
							// key is passed in the user-id position.
							String input = validationEdit.getText().toString();
							Log.w(TAG, "phoneNumber"+phoneNumber);
							Log.w(TAG, "验证码：****");
							if (TextUtils.isEmpty(input)) {
								ToastUtils.show(this, "请输入验证码");
								return;
							} else {
								verifyCode(phoneNumber, input, key);
							}
						}
					}
				} else {
					ToastUtils.show(this, "网络异常，修改失败");
				}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfoService = new StudentDao();
		setContentView(R.layout.setting_departmen_signature);
		// 当前设置的是院系、备注还是手机号码
		judgeSet = getIntent().getStringExtra("setting_judge_set_what");
		initViews();
		bindListeners();
		loadPreferences();
		registerLogOutReceiver();
		// Created after loadPreferences and immediately before registerSmsReceiver, which builds
		// the receiver around this handler.
		smsHandler = new DepartPhoneHandler(this);
		registerSmsReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate, so both are unregistered here.
		unregisterReceiver(logOutReceiver);
		unregisterReceiver(smsReceiver);
		if(smsHandler!=null){
			// removeCallbacksAndMessages(null) clears every pending message and posted runnable
			// for that handler.
			smsHandler.removeCallbacksAndMessages(null);
			smsHandler = null;
		}
		if(timeoutHandler != null){
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler = null;
		}
		// Each dialog is made lazily on first use, so it is dismissed only if it exists.
		if(verifyDialog != null){
			verifyDialog.dismiss();
		}
		if(submitDialog != null){
			submitDialog.dismiss();
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
