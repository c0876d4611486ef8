/*
 * Posted by SchoolUpdateTask when the server returns statusCode 1; it shows a request-exception
 * toast and dismisses the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

// 请求异常
class RequestExceptionRunnable implements Runnable {

    final SchoolUpdateTask task; // 持有外部类实例引用

    RequestExceptionRunnable(SchoolUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "请求异常");
        task.activity.progressDialog.dismiss();
    }
}
