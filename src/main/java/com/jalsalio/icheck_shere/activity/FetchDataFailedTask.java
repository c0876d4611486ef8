/*
 * Posted by SubmitSexTask when the update reply is empty: toasts that fetching data failed and
 * dismisses the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class FetchDataFailedTask implements Runnable {
    final SubmitSexTask task;

    FetchDataFailedTask(SubmitSexTask task) { this.task = task; }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "获取数据失败");
        task.activity.progressDialog.dismiss();
    }
}
