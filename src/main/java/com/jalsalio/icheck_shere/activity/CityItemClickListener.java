/*
 * Opens SchoolListActivity for the tapped city, passing that city under the extra "city".
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 城市列表点击事件监听器
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity activity;//持有Activity实例引用

    CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到选中城市的学校列表
        Intent intent = new Intent(activity, SchoolListActivity.class);
        // position indexes activity.cities directly, so that list must stay in the same order as
        // the adapter's items.
        intent.putExtra("city", activity.cities.get(position));
        activity.startActivity(intent);
    }
}
