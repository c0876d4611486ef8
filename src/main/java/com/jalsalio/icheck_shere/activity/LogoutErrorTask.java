/*
 * Passes a non-200 logout network code to NetworkUtils.handleNetworkCode on the UI thread, using
 * the logout dialog as the context and no progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class LogoutErrorTask implements Runnable {

    LogoutErrorTask(LogoutTask logoutTask, int errorCode) {
        this.logoutTask = logoutTask;
        this.errorCode = errorCode;
    }

    public void run() {
        NetworkUtils.handleNetworkCode(logoutTask.dialog, null, errorCode);
    }

    final LogoutTask logoutTask;
    private final int errorCode;
}
