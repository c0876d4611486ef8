/*
 * Posted by LoginRunnable when decrypting the result fails; it shows a network-error toast on the
 * activity.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

// 服务器端数据错误
class NetworkErrorRunnable implements Runnable {

    final LoginRunnable loginTask; // 持有外部类实例引用

    NetworkErrorRunnable(LoginRunnable loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void run() {
        ToastUtils.show(loginTask.activity, "网路连接异常，请检查网络");
    }
}
