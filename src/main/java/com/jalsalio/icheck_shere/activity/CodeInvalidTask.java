/*
 * Posted by PhoneChangeRequestTask on status 10018: closes verifyDialog and toasts that the code
 * is wrong or expired.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeInvalidTask implements Runnable {
    final PhoneChangeRequestTask task;

    CodeInvalidTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        task.activity.verifyDialog.dismiss();
        ToastUtils.show(task.activity, "验证码错误或者已失效");
    }
}
