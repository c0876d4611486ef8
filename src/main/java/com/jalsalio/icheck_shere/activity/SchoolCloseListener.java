/*
 * Click listener that closes the SchoolListActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

/**
 * 关闭页面监听器
 */
class SchoolCloseListener implements View.OnClickListener {
    final SchoolListActivity activity; // 持有外部类实例引用

    SchoolCloseListener(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // 关闭当前页面
        activity.finish();
    }
}
