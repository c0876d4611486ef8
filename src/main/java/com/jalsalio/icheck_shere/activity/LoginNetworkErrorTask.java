/*
 * Shows a network error toast and dismisses the progress dialog. LoginTask posts this when the
 * login result cannot be decrypted.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LoginNetworkErrorTask implements Runnable {

    LoginNetworkErrorTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void run() {
        ToastUtils.show(loginTask.activity, "网络异常，请检查网络");
        loginTask.activity.progressDialog.dismiss();
    }

    final LoginTask loginTask;
}
