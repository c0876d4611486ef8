/*
 * Item-click listener for the school list. The tapped position indexes activity.schools, and the
 * name found there is passed to changeSchool.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 学校列表点击事件监听器
 */
class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolListActivity activity; //持有SchoolListActivity实例

    SchoolItemClickListener(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 根据点击位置查找对应的学校名称
        String school = activity.schools.get(position);
        activity.changeSchool(school);
    }
}
