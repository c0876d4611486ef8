/*
 * Reports a network error for a leave submission: shows the network error toast on the owning
 * task's activity, then dismisses its sendDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * 网络异常
 */
class LeaveNetErrorDismissTask implements Runnable {
    final SubmitLeaveTask owner;

    LeaveNetErrorDismissTask(SubmitLeaveTask submitLeaveTask) {
        owner = submitLeaveTask;
    }

    @Override
    public void run() {
        ToastUtils.show(owner.activity, "网络连接异常,请检查网络");
        owner.activity.sendDialog.dismiss();
    }
}
