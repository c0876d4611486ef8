package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Runs when the feedback task throws anywhere; it uses the empty-response toast.
 */
class SubmitExceptionRunnable implements Runnable {
    final SuggestSubmitTask task;

    SubmitExceptionRunnable(SuggestSubmitTask task) {
        this.task = task;
    }

    public void run() {
        ToastUtils.show(task.activity, "提交失败");
        task.activity.progressDialog.dismiss();
    }
}
