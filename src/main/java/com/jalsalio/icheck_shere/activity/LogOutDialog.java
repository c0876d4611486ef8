/*
 * Confirms logout for the student. On confirm it clears the saved studentId and password,
 * broadcasts "studentLogOut" so screens holding a LogOutReceiver can react, clears the push alias,
 * stops push delivery, opens LoginActivity and closes itself. Only when the network is available
 * does it also run LogoutTask on a background thread. Cancel, or any touch that no child view
 * consumes, just closes it.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.JPushAliasCallback;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

/**
 * description: 退出登录界面
 * 
 */
public class LogOutDialog extends Activity implements View.OnClickListener {

	final String tag = getClass().getSimpleName();

	private TextView confirmView, cancelView;

	SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * 开始后台任务
	 */
	private void startBackgroundTask() {
		// Started without waiting; the activity finishes right after.
		new Thread(new LogoutTask(this)).start();
	}

	/* 点击监听处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.logout_tv_confirmation:
		{
			if (NetworkUtils.isNetworkAvailable(this)){
				Log.i(tag, "有网退出");
				/* 有网清空用户信息 */
				editor.putString("studentId", "");
				editor.putString("userPassword", "");
				// commit writes synchronously, so the cleared values are stored before the
				// broadcast goes out.
				editor.commit();
				// Same action that LeaveListActivity and LeaveResultActivity register for.
				this.sendBroadcast(new Intent("studentLogOut"));
				//极光推送设置为空
				JPushInterface.setAlias(this, "", new JPushAliasCallback());
				// 暂停接收推送
				JPushInterface.stopPush(getApplicationContext());
				// The only difference from the offline branch.
				startBackgroundTask();
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			} else {
				Log.i(tag, "无网退出");
				editor.putString("studentId", "");
				editor.putString("userPassword", "");
				editor.commit();
				this.sendBroadcast(new Intent("studentLogOut"));
				//极光推送设置为空
				JPushInterface.setAlias(this, "", new JPushAliasCallback());
				// 暂停接收推送
				JPushInterface.stopPush(getApplicationContext());
				startActivity(new Intent(this, LoginActivity.class));
				finish();
			}
			break;}
		case R.id.logout_tv_cancelss:{
			Log.i(tag, "取消");
			finish();
			break;}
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
		setContentView(R.layout.logout_dialog);

		confirmView = (TextView) findViewById(R.id.logout_tv_confirmation);
		cancelView = (TextView) findViewById(R.id.logout_tv_cancelss);

		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		preferences = getSharedPreferences("pre_default_user",
				MODE_PRIVATE);
		// One editor is created here and reused by every click.
		editor = preferences.edit();
		AppConfig.address = preferences.getString("address",
				"");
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Receives touches no child view consumed, so tapping the empty area closes the dialog.
		finish();
		return true;
	}

}
