/*
 * A feedback form. When the user taps submit, it checks for a network and for non-empty text,
 * shows a progress dialog, and runs a SuggestSubmitTask on a new thread. The task receives the
 * text together with the userId and key read from preferences. initViews and bindListeners attach
 * a custom selection callback and a text watcher to the edit field. The logout receiver and any
 * open dialog are released in onDestroy.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.ToastUtils;

public class SuggestActivity extends BaseSwipeBackActivity implements View.OnClickListener{

	
	private Button submitButton;
	final String logTag = getClass().getSimpleName();
	
	
	EditText suggestEdit;
	final int maxLength = 300;
	TextView wordCountText;
	private TextView titleText;
	private SharedPreferences prefs;
	private LogOutReceiver logOutReceiver;
	int versionCode, inputLimit=300;
	Dialog progressDialog;
	private ImageView backImage;
	
	/**
	 * 功能----------------注册退出登录的广播接收
	 */
	private void registerLogOutReceiver() {
		IntentFilter filter = new IntentFilter();
		logOutReceiver = new LogOutReceiver(SuggestActivity.this);
		filter.addAction("studentLogOut");
		registerReceiver(logOutReceiver, filter);
	}
	
	
	/**
	 * 功能------------初始化控件
	 */
	private void initViews() {
		SelectionCallback callback = new SelectionCallback(this);
		backImage = (ImageView) findViewById(R.id.shere_back_img);
		submitButton = (Button) findViewById(R.id.about_soft_suggest);
		suggestEdit = (EditText) findViewById(R.id.about_et_soft_suggest);
		suggestEdit.setCustomSelectionActionModeCallback(callback);
		suggestEdit.hasFocus();
		wordCountText = (TextView) findViewById(R.id.suggest_tv);
		titleText = (TextView)findViewById(R.id.suggest_title);
		Typeface mTypeface = Typeface.createFromAsset(getAssets(),"fonts/mini_cartoon.ttf");
		titleText.setTypeface(mTypeface);
		
		// prefs is first assigned here, so submitSuggestion depends on initViews having run.
		// AppConfig.address is a shared static field, refreshed from the stored value.
		prefs = getSharedPreferences("pre_default_user", 0);
		AppConfig.address = prefs.getString("address", "");
		
		Log.i(logTag, "initView");

	}
	
	/**
	 * 功能------------绑定事件
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		suggestEdit.addTextChangedListener(new SuggestTextWatcher(this));
	}
	
	/**
	 * 函数-------------上传用户意见到服务器
	 */
	private void submitSuggestion(){	
		String content = suggestEdit.getText().toString();
		// Missing userId or key values default to "0" rather than to an empty string.
		String userId = prefs.getString("userId", "0");
		String key = prefs.getString("key", "0");
		// The text is read on the UI thread and passed into the task, so the worker thread never
		// touches the EditText.
		Runnable updateRequestTask = new SuggestSubmitTask(this, content, userId, key);
		Thread t = new Thread(updateRequestTask);
		t.start();

	}
	
	/**
	 * 函数----------判断网络状态
	 */
	public boolean isNetworkAvailable(Context context) {
		// Returns false when there is no active network (getActiveNetworkInfo returns null), or
		// when a network is present but not both available and connected.
		NetworkInfo netWorkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return netWorkInfo != null && netWorkInfo.isAvailable()
				&& netWorkInfo.isConnected();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shere_back_img:
			finish();
			break;
		case R.id.about_soft_suggest:
			Log.e(logTag, "Click 提交反馈");
			String suggestString = suggestEdit.getText().toString();
			// The network check comes before the empty check, so with no network an empty form
			// gets the network message instead.
			if (isNetworkAvailable(this)) {
				if (TextUtils.isEmpty(suggestString)) {
					ToastUtils.show(SuggestActivity.this,
							"内容不能为空");
					return;
				}

				String message = "正在提交";
				progressDialog = CommonProgressDialog.createDialog(
						SuggestActivity.this, message);
				// The dialog is kept in a field so that onDestroy can dismiss it if the screen
				// closes mid-request.
				progressDialog.show();
				submitSuggestion();
			} else {
				ToastUtils.show(SuggestActivity.this,
						"网络连接异常,请检测网络");
			}

			break;
		}	
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initViews();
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
		// The paired MobclickAgent onPause and onResume calls let Umeng analytics measure the time
		// spent on this screen.
		MobclickAgent.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
}
