/*
 * Shows the cities of the province passed in the launch extra "province", using CityProvider for
 * the lookup and SchoolListAdapter to display the list. Item clicks and the back image are handled
 * by listener objects that receive this activity. A FinishSelectSchoolReceiver for the
 * "finish_select_school" action is registered in onCreate and unregistered in onDestroy.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.adapter.SchoolListAdapter;
import com.jalsalio.icheck_shere.utils.CityProvider;
import com.jalsalio.icheck_shere.utils.FinishSelectSchoolReceiver;

import java.util.List;

/**
 * 可供用户选择的的城市列表界面
 */
public class CityListActivity extends Activity {

    // ===========================================================//
    private TextView titleView;
    /**
     * Despite its name, this list shows the cities of the selected province.
     */
    private ListView provinceList;
    private ImageView backImage;
    // ===========================================================//
    List<String> cities;
    private CityProvider cityProvider;
    private FinishSelectSchoolReceiver finishReceiver;
    private final String logTag = getClass().getSimpleName();


    // ===========================================================//
    private void initViews(){
        provinceList = (ListView) findViewById(R.id.select_school_lv_province);
        backImage = (ImageView) findViewById(R.id.select_school_img_return);
        titleView = (TextView) findViewById(R.id.select_school_tv_title);
        titleView.setText("请选择城市");
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/mini_cartoon.ttf");
        titleView.setTypeface(typeface);
    }

    private void loadCities() {
        /**获取传递过来的省份*/
        Intent intent = getIntent();
        String province = intent.getStringExtra("province");
        Log.i(logTag, "province:" + province);
        /**查询对应省份的城市*/
        cityProvider = new CityProvider(CityListActivity.this);
        // The list returned for the province is kept in cities and passed to the adapter along
        // with the flag false.
        cities = cityProvider.getCitiesByProvince(province);
        /**在列表中显示城市**/
        SchoolListAdapter cityListAdapter = new SchoolListAdapter(
                CityListActivity.this, cities, false);
        provinceList.setAdapter(cityListAdapter);
    }

    /**设置监听*/
    private void setListeners(){
        // Both listeners receive the activity itself.
        provinceList.setOnItemClickListener(new CityItemClickListener(this));
        backImage.setOnClickListener(new CityCloseListener(this));
    }

    private void registerFinishReceiver() {
        finishReceiver = new FinishSelectSchoolReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_select_school");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_school_list_activity);
        // Views must be found before loadCities, which sets the adapter on provinceList.
        initViews();
        /**加载城市*/
        loadCities();
        /**设置各种监听*/
        setListeners();
        // Paired with the unregisterReceiver call in onDestroy.
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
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
