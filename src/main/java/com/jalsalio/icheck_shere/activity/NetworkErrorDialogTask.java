/*
 * Posted by SubmitSexTask when decrypting the result throws: toasts a network error and dismisses
 * the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class NetworkErrorDialogTask implements Runnable {
    final SubmitSexTask task;

    NetworkErrorDialogTask(SubmitSexTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "网络异常，请检查网络");
        task.activity.progressDialog.dismiss();
    }
}
