/*
 * Tells the user the leave note failed to send and asks them to apply again, then dismisses the
 * activity's sendDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * 重新请假
 */
class LeaveSubmitRetryTask implements Runnable {
    final SubmitLeaveTask owner;

    LeaveSubmitRetryTask(SubmitLeaveTask submitLeaveTask) {
        owner = submitLeaveTask;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.activity, "请假条发送失败，请重新请假");
        owner.activity.sendDialog.dismiss();
    }
}
