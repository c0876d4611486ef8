/*
 * Shows a login-timeout toast and dismisses the progress dialog. It is posted when a 200 reply
 * carries an empty result field.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LoginTimeoutTask implements Runnable {

    LoginTimeoutTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void run() {
        ToastUtils.show(loginTask.activity, "登陆超时，请重新登录");
        loginTask.activity.progressDialog.dismiss();
    }

    final LoginTask loginTask;
}
