/*
 * Runs on the UI thread after a successful login. It passes the decrypted loginResult stored by
 * LoginRunnable to handleLoginResponse; a JSONException from it is printed and dropped.
 */
package com.jalsalio.icheck_shere.activity;

import org.json.JSONException;

/**
 * 登录成功处理
 */
class LoginSuccessRunnable implements Runnable {

    final LoginRunnable loginTask; //持有外部类实例引用

    LoginSuccessRunnable(LoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        try {
            loginTask.activity.handleLoginResponse(loginTask.activity.loginResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
