/*
 * Shows the same send-failed toast and dismisses sendDialog exactly as LeaveSubmitFailTask does,
 * under a separate type bound to a SubmitLeaveTask.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * 提交失败
 */
class LeaveSubmitFailToastTask implements Runnable {
    final SubmitLeaveTask owner;

    LeaveSubmitFailToastTask(SubmitLeaveTask submitLeaveTask) {
        owner = submitLeaveTask;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.activity, "请假条发送失败");
        owner.activity.sendDialog.dismiss();
    }
}
