/*
 * Posted by SubmitSexTask when decryption returns null. It shows the same network toast and
 * dismisses the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class NetworkExceptionTask implements Runnable {
    final SubmitSexTask task;

    NetworkExceptionTask(SubmitSexTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "网络异常，请检查网络");
        task.activity.progressDialog.dismiss();
    }
}
