/*
 * Posted to the UI thread by LoginRunnable when network_code is not 200. It passes that code, the
 * activity and no dialog to NetworkUtils.handleNetworkCode.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

/**
 * 登录错误处理
 */
// 服务器处理出现错误，返回错误码
class LoginErrorCodeRunnable implements Runnable {

    final LoginRunnable loginTask; // 持有外部类实例引用
    private final int code;

    LoginErrorCodeRunnable(LoginRunnable loginTask, int code) {
        this.loginTask = loginTask;
        this.code = code;
    }

    @Override
    public void run() {
        // 对错误码进行处理
        NetworkUtils.handleNetworkCode(loginTask.activity, null, code);
    }
}
