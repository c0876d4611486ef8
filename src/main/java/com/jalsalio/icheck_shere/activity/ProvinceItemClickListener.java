/*
 * Item-click listener for the province list, choosing the next screen from the province name.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 省份列表点击事件监听器
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

    final ProvinceListActivity activity;//持有Activity实例引用

    ProvinceItemClickListener(ProvinceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 根据点击位置查找对应的地区名称
        String province = activity.provinces.get(position);
        // The four municipalities skip the city list and go straight to SchoolListActivity, with
        // the name passed as "city". Every other province opens CityListActivity with the name
        // passed as "province".
        if (province.equals("北京市") || province.equals("上海市") || province.equals("天津市") || province.equals("重庆市")) {
            // 如果选中的是这四个直辖市之一，则直接跳转到学校列表
            Intent intent = new Intent(activity, SchoolListActivity.class);
            intent.putExtra("city", province);
            activity.startActivity(intent);
        } else {
            // 根据选中省份的名称，跳转到对应的城市列表
            Intent intent = new Intent(activity, CityListActivity.class);
            // 传递参数进行跳转
            intent.putExtra("province", province);
            activity.startActivity(intent);
        }
    }
}
