/*
 * UI-thread runnable for SendPhoneCodeTask's failure outcome; owner.phone supplies both the
 * progress dialog and the toast's context.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Closes the progress dialog and asks the user to request the code again.
 */
class PhoneCodeFetchFailedTask implements Runnable {
    final SendPhoneCodeTask owner;

    PhoneCodeFetchFailedTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        owner.phone.progressDialog.dismiss();
        ToastUtils.show(owner.phone, "验证码获取失败，请重试");
    }
}
