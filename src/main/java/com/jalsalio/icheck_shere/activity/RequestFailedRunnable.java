/*
 * Posted by SchoolUpdateTask for any statusCode other than 1, 10001 and 10021; it shows a failure
 * toast and dismisses the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

// 未知错误
class RequestFailedRunnable implements Runnable {

    final SchoolUpdateTask task; // 持有外部类实例引用

    RequestFailedRunnable(SchoolUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "请求失败");
        task.activity.progressDialog.dismiss();
    }
}
