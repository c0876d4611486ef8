/*
 * UI-thread runnable for SendPhoneCodeTask's failed information check, acting through owner.phone,
 * whose progress dialog must be non-null.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * The toast asks the user to reopen the app or log in again. The dialog is then closed.
 */
class PhoneInfoVerifyFailedTask implements Runnable {
    final SendPhoneCodeTask owner;

    PhoneInfoVerifyFailedTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        ToastUtils.show(owner.phone, "信息验证失败，请重新进入应用或重新登陆");
        owner.phone.progressDialog.dismiss();
    }
}
