/*
 * Posted by SchoolUpdateTask when network_code is not 200. It hands the code and the progress
 * dialog to NetworkUtils.handleNetworkCode, then dismisses the dialog itself.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

// 请求错误码
class RequestErrorCodeRunnable implements Runnable {

    final SchoolUpdateTask task; // 持有外部类实例引用
    private final int code;

    RequestErrorCodeRunnable(SchoolUpdateTask task, int code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public void run() {
        // 错误码处理
        NetworkUtils.handleNetworkCode(task.activity, task.activity.progressDialog, code);
        task.activity.progressDialog.dismiss();
    }
}
