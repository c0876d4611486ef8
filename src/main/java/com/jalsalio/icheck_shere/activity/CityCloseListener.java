/*
 * Click listener that finishes the CityListActivity it holds, whatever view was clicked; the
 * clicked view is ignored.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

/**
 * 关闭页面监听器
 */
class CityCloseListener implements View.OnClickListener {
    final CityListActivity activity; //持有CityListActivity类实例引用

    CityCloseListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
