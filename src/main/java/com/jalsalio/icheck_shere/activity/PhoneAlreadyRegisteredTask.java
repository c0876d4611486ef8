/*
 * UI-thread reaction for SendPhoneCodeTask when the number is already registered: dismisses the
 * progress dialog, then toasts that message.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class PhoneAlreadyRegisteredTask implements Runnable {
    final SendPhoneCodeTask owner;

    PhoneAlreadyRegisteredTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        owner.phone.progressDialog.dismiss();
        ToastUtils.show(owner.phone, "手机号码已被注册");
    }
}
