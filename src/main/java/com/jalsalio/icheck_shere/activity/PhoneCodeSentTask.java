/*
 * UI-thread runnable for SendPhoneCodeTask's success outcome; owner.phone supplies both the
 * progress dialog and the toast's context.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Closes the progress dialog and confirms that the verification code was sent.
 */
class PhoneCodeSentTask implements Runnable {
    final SendPhoneCodeTask owner;

    PhoneCodeSentTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        owner.phone.progressDialog.dismiss();
        ToastUtils.show(owner.phone, "验证码已经发送，请注意查收");
    }
}
