/*
 * Click listener that closes the CaptureActivity it was built with by calling finish on it,
 * whichever view was clicked.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

/**
 * 返回按钮监听器
 */
class CaptureCloseListener implements View.OnClickListener {
    final CaptureActivity activity; //持有CaptureActivity实例引用

    CaptureCloseListener(CaptureActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
