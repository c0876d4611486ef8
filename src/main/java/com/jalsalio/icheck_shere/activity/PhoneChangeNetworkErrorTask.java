/*
 * Posted by PhoneChangeRequestTask when decrypting the server result throws: closes verifyDialog
 * and toasts a connection error asking the user to check the network.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class PhoneChangeNetworkErrorTask implements Runnable {
    final PhoneChangeRequestTask task;

    PhoneChangeNetworkErrorTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        task.activity.verifyDialog.dismiss();
        ToastUtils.show(task.activity, "网络连接异常,请检测网络");
    }
}
