package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Runs for status 10001. It dismisses the dialog before finishing the feedback screen.
 */
class SubmitSuccessRunnable implements Runnable {
    final SuggestSubmitTask task;

    SubmitSuccessRunnable(SuggestSubmitTask task) {
        this.task = task;
    }

    public void run() {
        ToastUtils.show(task.activity, "发送成功");
        task.activity.progressDialog.dismiss();
        task.activity.finish();
        Log.e(task.activity.logTag, "发送成功");
    }
}
