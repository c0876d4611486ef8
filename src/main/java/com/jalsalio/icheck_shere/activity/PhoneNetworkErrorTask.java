/*
 * UI-thread runnable for SendPhoneCodeTask's network failure; owner.phone provides the dialog to
 * dismiss and the toast's context.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Closes the progress dialog, then tells the user the network connection failed.
 */
class PhoneNetworkErrorTask implements Runnable {
    final SendPhoneCodeTask owner;

    PhoneNetworkErrorTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        owner.phone.progressDialog.dismiss();
        ToastUtils.show(owner.phone, "网络连接异常,请检测网络");
    }
}
