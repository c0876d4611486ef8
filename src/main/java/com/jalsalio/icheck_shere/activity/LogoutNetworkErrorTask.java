/*
 * Shows a network error toast on the logout dialog's UI thread. It is posted when the logout post
 * returns an empty reply.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LogoutNetworkErrorTask implements Runnable {

    LogoutNetworkErrorTask(LogoutTask logoutTask) {
        this.logoutTask = logoutTask;
    }

    public void run() {
        ToastUtils.show(logoutTask.dialog, "网络连接异常,请检测网络");
    }

    final LogoutTask logoutTask;
}
