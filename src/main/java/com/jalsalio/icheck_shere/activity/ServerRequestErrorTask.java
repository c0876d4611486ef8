/*
 * Posted by PhoneChangeRequestTask when the decrypted statusCode is 1: toasts a request error and
 * dismisses verifyDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class ServerRequestErrorTask implements Runnable {
    final PhoneChangeRequestTask task;

    ServerRequestErrorTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "请求异常");
        task.activity.verifyDialog.dismiss();
    }
}
