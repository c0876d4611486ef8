/*
 * Click listener that closes the ProvinceListActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

/**
 * 关闭页面监听器
 */
class ProvinceCloseListener implements View.OnClickListener {
    final ProvinceListActivity activity; //持有ProvinceListActivity类实例引用

    ProvinceCloseListener(ProvinceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
