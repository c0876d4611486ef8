package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Runs when the feedback post returns an empty response; it dismisses the dialog on the UI thread.
 */
class SubmitFailedRunnable implements Runnable {
    final SuggestSubmitTask task;

    SubmitFailedRunnable(SuggestSubmitTask task) {
        this.task = task;
    }

    public void run() {
        ToastUtils.show(task.activity, "提交失败");
        task.activity.progressDialog.dismiss();
        Log.e(task.activity.logTag, "提交失败");
    }
}
