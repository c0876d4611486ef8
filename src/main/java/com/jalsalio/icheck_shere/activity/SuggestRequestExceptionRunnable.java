/*
 * UI-thread runnable acting on SuggestSubmitTask's activity: a toast, then the dialog dismissal,
 * then an error log under activity.logTag.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Runs for status 1 from the feedback request, then dismisses the dialog.
 */
class SuggestRequestExceptionRunnable implements Runnable{
    final SuggestSubmitTask task;

    SuggestRequestExceptionRunnable(SuggestSubmitTask task) {
        this.task = task;
    }

    public void run() {
        ToastUtils.show(task.activity, "请求异常");
        task.activity.progressDialog.dismiss();
        Log.e(task.activity.logTag, "异常");
    }
}
