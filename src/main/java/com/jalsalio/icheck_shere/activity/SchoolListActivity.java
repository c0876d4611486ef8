/*
 * Second step of choosing a school: lists the schools of the city passed in the "city" extra and
 * offers changeSchool for a chosen entry. changeSchool shows a progress dialog and runs
 * SchoolUpdateTask on a new thread. Item taps and the return button go to SchoolItemClickListener
 * and SchoolCloseListener. The screen also refreshes AppConfig.address from the "pre_default_user"
 * preferences and, like the province screen, listens for "finish_select_school" while alive.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.adapter.SchoolListAdapter;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.FinishSelectSchoolReceiver;
import com.jalsalio.icheck_shere.utils.SchoolRepository;

import java.util.List;

/**
 * 列出学校名称ListView
 */
public class SchoolListActivity extends Activity {

	final String tagName = this.getClass().getSimpleName();
	// 获取ListView
	private ListView schoolList;
	// 返回按钮
	private ImageView closeSchoolSelect;
	// 标题
	private TextView selectSchoolText;
	// 加载中...
	Dialog progressDialog;

	// 获取Preference
	private SharedPreferences preferences;
	// 获取Preference的编辑器
	SharedPreferences.Editor preferencesEditor;
	// 结束选择学校广播接收器
	private FinishSelectSchoolReceiver finishReceiver;
	// 仓库
	private SchoolRepository schoolRepository;
	// 本地存放的学校
	List<String> schools;

	/**
	 * 初始化组件
	 */
	private void init() {

		schoolList = (ListView) this
				.findViewById(R.id.select_school_lv_province);
		closeSchoolSelect = (ImageView) this
				.findViewById(R.id.select_school_img_return);
		selectSchoolText = (TextView) this
				.findViewById(R.id.select_school_tv_title);

		selectSchoolText.setText("请选择学校");

		// 创建字体
		Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/mini_cartoon.ttf");
		// 设置自定义字体
		selectSchoolText.setTypeface(typeface);

	}

	/**
	 * 加载学校
	 */
	private void loadSchools() {
		// 获取上一个Activity传来的城市
		String city = getIntent().getStringExtra("city");
		Log.i(tagName, "city:" + city);

		// 加载学校条目
		schoolRepository = new SchoolRepository(this);
		// A missing "city" extra reaches getSchools as null. The result feeds an adapter built
		// with the true flag.
		schools = schoolRepository.getSchools(city);
		SchoolListAdapter schoolAdapter = new SchoolListAdapter(this, schools,
				true);
		schoolList.setAdapter(schoolAdapter);

		preferences = getSharedPreferences("pre_default_user",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		// Reads the same preferences file that MainActivity uses; an absent address becomes "".
		AppConfig.address = preferences.getString("address", "");
	}

	/**
	 * 绑定各种事件，包括点击item和点击关闭按钮
	 */
	private void bindListener() {
		// 绑定ListView的item点击事件
		schoolList.setOnItemClickListener(new SchoolItemClickListener(this));
		closeSchoolSelect.setOnClickListener(new SchoolCloseListener(this));

	}

	/**
	 * 注册结束选择学校广播接收器
	 */
	private void registerFinish() {
		finishReceiver = new FinishSelectSchoolReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_select_school");

		this.registerReceiver(finishReceiver, intentFilter);
	}

	/**
	 * 更改学校
	 * 
	 * @param currentItem
	 *            当前的学校
	 */
	public void changeSchool(final String currentItem) {

		// The dialog is made on the first call and reused afterwards, yet every call still starts
		// a new SchoolUpdateTask thread with the chosen name.
		if (progressDialog == null) {
			progressDialog = CommonProgressDialog.createDialog(SchoolListActivity.this,
					"正在更改学校");

		}
		// Shown before the thread starts, so it is already up by the time the task can run.
		progressDialog.show();
		new Thread(new SchoolUpdateTask(SchoolListActivity.this, currentItem))
				.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Same order as ProvinceListActivity: views first, then data, listeners and the finish
		// receiver.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_school_list_activity);

		// 初始化组件
		init();

		// 加载本地学校条目
		loadSchools();

		// 绑定点击item事件和点击关闭按钮事件
		bindListener();

		// 注册结束选择学校广播接收器
		registerFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册的广播接收器
		this.unregisterReceiver(finishReceiver);
		// The dialog exists only after changeSchool has run. It is tied to this activity's window,
		// so it is dismissed as the activity goes.
		if (progressDialog != null) {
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
