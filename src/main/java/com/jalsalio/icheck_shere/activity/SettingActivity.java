/*
 * Settings menu screen: builds the row views, sends taps to the personal-data, change-password,
 * feedback and update-check actions, and configures the Umeng update SDK. onCreate runs initViews,
 * then bindClickListeners, then registers the log-out receiver and starts an update check. This
 * order means the views exist before listeners attach, and the update options are set before the
 * first check. The log-out receiver lives from onCreate to onDestroy, and Umeng analytics is told
 * of each pause and resume.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

public class SettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {

	/**
	 * Built from the runtime class, so a subclass would log under its own simple name.
	 */
	private final String TAG = getClass().getSimpleName();
	private RelativeLayout personalDataLayout;
	private RelativeLayout changePasswordLayout;
	private RelativeLayout suggestLayout;
	private RelativeLayout updateLayout;
	private LinearLayout backLayout;

	private LogOutReceiver logOutReceiver;
    ImageView updateBadge;
    private TextView titleView;

	/**
	 * Must run after initViews, because each layout field is null until then. It also installs the
	 * update and download listeners before onCreate calls UmengUpdateAgent.update.
	 */
	private void bindClickListeners() {
		personalDataLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateVisibilityListener(this));
		com.umeng.update.UmengUpdateAgent.setDownloadListener(new UpdateDownloadCallback(this));
	}

	/**
	 * The receiver is built with this activity instance and registered once per onCreate.
	 * onDestroy must unregister it exactly once, because unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private void registerLogOutReceiver() {
		// 取消退出登录的广播,关闭activity
		logOutReceiver = new LogOutReceiver(SettingActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("studentLogOut"); // 只有持有相同的action的接受者才能接收此广播
		Log.i(TAG, "注册接收退出登陆广播");
		registerReceiver(logOutReceiver, filter);
	}

	/**
	 * Returns false and shows the 网络异常 toast when there is no active network, or it is not
	 * available, or it is not connected; otherwise it returns true with no toast.
	 */
	public boolean isNetworkAvailable(Context activity) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager)
				activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
			ToastUtils.show(activity, "网络异常");
			return false;
		} else
			return true;
	}

	public void initViews(){
		personalDataLayout = (RelativeLayout) findViewById(R.id.rl_perfect_personal_data);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.rl_change_password);
		backLayout = (LinearLayout) findViewById(R.id.shere_back);
		suggestLayout = (RelativeLayout) findViewById(R.id.rl_perfect_personal_suggest);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_perfect_personal_update);
        updateBadge = (ImageView) findViewById(R.id.iv_have_update);
        titleView = (TextView) findViewById(R.id.setting_personal_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/mini_cartoon.ttf"); //根据路径得到Typeface
        titleView.setTypeface(typeface);
        // 友盟自动更新的配置
        com.umeng.update.UmengUpdateAgent.setDefault();
        // These settings are applied in initViews, which onCreate calls before update(this), so
        // the automatic check already runs with them.
        com.umeng.update.UmengUpdateAgent.setUpdateUIStyle(0);
        com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(false);
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shere_back: // 返回
				finish();
				break;
			case R.id.rl_perfect_personal_data: // 完善个人资料
				Intent intent_personal = new Intent(this, SettingPersonalActivity.class);
				startActivity(intent_personal);
				break;
			case R.id.rl_change_password: // 修改密码
				// Changing the password needs a connection; offline, the tap only shows a toast
				// and opens nothing.
				if (NetworkUtils.isNetworkAvailable(this)) {
					Intent intent_turn = new Intent(this, SettingNewPassWordOldPutIn.class);
					intent_turn.putExtra("Y", "Y");
					startActivity(intent_turn);
				} else {
					ToastUtils.show(this, "网络异常");
				}
				break;
            case R.id.rl_perfect_personal_update: // 检查更新
                // A manual check installs UpdateCheckListener just before forceUpdate. Nothing in
                // this class puts back the UpdateVisibilityListener set in bindClickListeners.
                com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
				com.umeng.update.UmengUpdateAgent.forceUpdate(this);
                break;
			case R.id.rl_perfect_personal_suggest: // 用户建议
				Intent intentSuggest = new Intent(this, SuggestActivity.class);
				startActivity(intentSuggest);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_personal);
		initViews();
		bindClickListeners();
		//注册接受
		registerLogOutReceiver();
		com.umeng.update.UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the single registration made in onCreate.
		unregisterReceiver(logOutReceiver);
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
