/*
 * Runs on the UI thread for a feedback reply whose statusCode is neither 10001 nor 1. It shows a
 * request-failed toast, closes the dialog and logs an error.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class OtherErrorRunnable implements Runnable {
    final SuggestSubmitTask task;

    OtherErrorRunnable(SuggestSubmitTask task) {
        this.task = task;
    }

    public void run() {
        ToastUtils.show(task.activity, "请求失败");
        task.activity.progressDialog.dismiss();
        Log.e(task.activity.logTag, "其他异常");
    }
}
