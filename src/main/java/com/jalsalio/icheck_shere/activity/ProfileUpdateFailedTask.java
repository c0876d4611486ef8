/*
 * Posted by SubmitSexTask when network_code is not 200 or the request throws. It only toasts;
 * FinishAfterUpdateTask closes the dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class ProfileUpdateFailedTask implements Runnable {
    final SubmitSexTask task;

    ProfileUpdateFailedTask(SubmitSexTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "修改失败");
    }
}
