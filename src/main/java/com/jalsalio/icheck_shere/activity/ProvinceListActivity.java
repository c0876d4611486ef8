/*
 * First step of choosing a school: lists the provinces from SchoolRepository in a ListView through
 * SchoolListAdapter. Item taps go to ProvinceItemClickListener and the return button goes to
 * ProvinceCloseListener. The return button is shown only when the screen was opened from the login
 * path. While alive it holds a FinishSelectSchoolReceiver for the "finish_select_school"
 * broadcast, registered at the end of onCreate and removed in onDestroy.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.adapter.SchoolListAdapter;
import com.jalsalio.icheck_shere.utils.FinishSelectSchoolReceiver;
import com.jalsalio.icheck_shere.utils.SchoolRepository;

import java.util.List;

/**
 * 省份选择ListView
 */
public class ProvinceListActivity extends Activity {

    // 结束选择学校广播接收器
    private FinishSelectSchoolReceiver finishReceiver;
    // 获取ListView
    private ListView provinceList;
    // 返回按钮
    private ImageView closeSchoolSelect;
    // 标题
    private TextView selectSchoolText;

    // 仓库
    private SchoolRepository provinceRepository;
    // 本地存放的省份
    List<String> provinces;

    /**
     * 初始化组件
     */
    private void init() {

        // These view ids belong to the select_school_list_activity layout, which
        // SchoolListActivity also uses; only the title text set here differs.
        provinceList = (ListView) this
                .findViewById(R.id.select_school_lv_province);
        closeSchoolSelect = (ImageView) this
                .findViewById(R.id.select_school_img_return);
        selectSchoolText = (TextView) this
                .findViewById(R.id.select_school_tv_title);

        selectSchoolText.setText("请选择省份");

        // 创建字体
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/mini_cartoon.ttf");
        // 设置自定义字体
        selectSchoolText.setTypeface(typeface);
    }

    /**
     * 加载省份
     */
    private void loadProvinces() {
        // 根据来源决定是否显示返回按钮
        String which_act = getIntent().getStringExtra(
                "is_who_to_select_school");

        // The "is_who_to_select_school" extra is required, since equals is called on it directly.
        // Every other value hides the return button.
        if (which_act.equals("is_login_to_select_school")) {
            closeSchoolSelect.setVisibility(View.VISIBLE);
        } else {

            closeSchoolSelect.setVisibility(View.GONE);
        }

        // 加载省份条目
        provinceRepository = new SchoolRepository(this);
        // The province list is kept in a field. The adapter's false flag is the counterpart of
        // true in SchoolListActivity.
        provinces = provinceRepository.getProvinces();

        SchoolListAdapter provinceAdapter = new SchoolListAdapter(this,
                provinces, false);
        provinceList.setAdapter(provinceAdapter);
    }

    /**
     * 绑定各种事件，包括点击item和点击关闭按钮
     */
    private void bindListener() {

        // 绑定ListView的item点击事件
        provinceList.setOnItemClickListener(new ProvinceItemClickListener(
                this));
        closeSchoolSelect.setOnClickListener(new ProvinceCloseListener(this));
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
     * init must come before loadProvinces, which changes the return button's visibility, and
     * before bindListener, which needs the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_school_list_activity);

        // 初始化组件
        init();

        // 加载本地省份条目
        loadProvinces();

        // 绑定点击item事件和点击关闭按钮事件
        bindListener();

        // 注册结束选择学校广播接收器
        registerFinish();
    }

    @Override
    protected void onDestroy() {
        // Undoes registerFinish; onCreate always registers the receiver, so it is present here.
        super.onDestroy();
        // 取消注册的广播接收器
        this.unregisterReceiver(finishReceiver);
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
