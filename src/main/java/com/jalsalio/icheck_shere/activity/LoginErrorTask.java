/*
 * Passes a non-200 network code from the login reply to NetworkUtils.handleNetworkCode, together
 * with the activity and its progress dialog, on the UI thread.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class LoginErrorTask implements Runnable {

    LoginErrorTask(LoginTask loginTask, int errorCode) {
        this.loginTask = loginTask;
        this.errorCode = errorCode;
    }

    public void run() {
        NetworkUtils.handleNetworkCode(loginTask.activity, loginTask.activity.progressDialog, errorCode);
    }

    final LoginTask loginTask;
    private final int errorCode;
}
