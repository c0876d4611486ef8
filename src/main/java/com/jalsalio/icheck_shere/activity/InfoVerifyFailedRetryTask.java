/*
 * Posted by PhoneChangeRequestTask for status 0: toasts that verification failed and asks the user
 * to reopen or log in again, then dismisses progressDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class InfoVerifyFailedRetryTask implements Runnable {
    final PhoneChangeRequestTask task;

    InfoVerifyFailedRetryTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "信息验证失败，请重新进入应用或重新登陆");
        task.activity.progressDialog.dismiss();
    }
}
