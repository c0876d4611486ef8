/*
 * Posted by PhoneChangeRequestTask for unknown status codes and for any exception during the
 * request: toasts a failure and dismisses verifyDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class RequestFailedTask implements Runnable {
    final PhoneChangeRequestTask task;

    RequestFailedTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "请求失败");
        task.activity.verifyDialog.dismiss();
    }
}
