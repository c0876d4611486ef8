/*
 * UI-thread runnable acting on SuggestSubmitTask's activity: it shows a network error toast, then
 * dismisses the progress dialog, which must be non-null.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Runs when the feedback result cannot be decrypted, and dismisses the dialog.
 */
class SuggestNetworkErrorRunnable implements Runnable{
    final SuggestSubmitTask task;

    SuggestNetworkErrorRunnable(SuggestSubmitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "网络连接异常，请检查网络");
        task.activity.progressDialog.dismiss();
    }
}
