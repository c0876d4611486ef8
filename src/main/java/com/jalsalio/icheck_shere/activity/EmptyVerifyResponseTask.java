/*
 * Posted by PhoneChangeRequestTask when the reply is empty: toasts a verification failure, closes
 * verifyDialog and logs a warning; PhoneDismissLoadingTask follows from that task's finally block.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class EmptyVerifyResponseTask implements Runnable {
    final PhoneChangeRequestTask task;

    EmptyVerifyResponseTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "验证失败");
        task.activity.verifyDialog.dismiss();
        Log.w(task.activity.TAG, "返回数据为空，出现异常");
    }
}
