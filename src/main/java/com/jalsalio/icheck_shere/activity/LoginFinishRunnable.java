/*
 * Posted from LoginRunnable's finally block after every login attempt; its run body is empty.
 */
package com.jalsalio.icheck_shere.activity;

// 网络请求处理结束（不论请求是否成功）
class LoginFinishRunnable implements Runnable {

    final LoginRunnable loginTask; // 持有外部类引用

    LoginFinishRunnable(LoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
    }
}
