package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * 网络异常
 */
class LeaveNetErrorTask implements Runnable {
    /**
     * Holds the submit task whose activity owns the dialogs and context used here.
     */
    final SubmitLeaveTask owner;

    LeaveNetErrorTask(SubmitLeaveTask submitLeaveTask) {
        owner = submitLeaveTask;
    }

    @Override
    public void run() {
        // Closes sendDialog, the submit's dialog, then shows the network error toast.
        owner.activity.sendDialog.dismiss();
        ToastUtils.show(owner.activity, "网络连接异常,请检查网络");
    }
}
