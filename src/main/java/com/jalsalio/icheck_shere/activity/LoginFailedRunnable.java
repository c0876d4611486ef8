/*
 * Posted to the UI thread by LoginRunnable when the login response is empty; it shows a "login
 * failed" toast on the activity.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * 登录失败提示
 */
// 服务器返回数据为空
class LoginFailedRunnable implements Runnable {

    final LoginRunnable loginTask; // 持有外部类实例引用

    LoginFailedRunnable(LoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        ToastUtils.show(loginTask.activity, "登录失败");
    }
}
