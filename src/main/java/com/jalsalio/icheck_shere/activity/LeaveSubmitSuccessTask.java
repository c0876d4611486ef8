/*
 * Reports a sent leave note with a toast, then dismisses sendDialog and finishes the activity, so
 * the submit screen closes after success.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * 提交成功
 */
class LeaveSubmitSuccessTask implements Runnable {
    final SubmitLeaveTask owner;

    LeaveSubmitSuccessTask(SubmitLeaveTask submitLeaveTask) {
        owner = submitLeaveTask;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.activity, "请假条发送成功");
        owner.activity.sendDialog.dismiss();
        owner.activity.finish();
    }
}
