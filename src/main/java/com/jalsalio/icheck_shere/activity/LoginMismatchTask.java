/*
 * Shows a toast and dismisses the login progress dialog on the UI thread. LoginTask posts this
 * when the login post returns nothing.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LoginMismatchTask implements Runnable {

    LoginMismatchTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void run() {
        ToastUtils.show(loginTask.activity, "网络不好或学校账号不对应");
        loginTask.activity.progressDialog.dismiss();
    }

    final LoginTask loginTask;
}
