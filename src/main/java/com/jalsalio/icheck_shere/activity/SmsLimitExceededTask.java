/*
 * UI-thread reaction for SendPhoneCodeTask when the SMS limit is reached: dismisses the progress
 * dialog and tells the user to retry tomorrow.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class SmsLimitExceededTask implements Runnable {
    final SendPhoneCodeTask owner;

    SmsLimitExceededTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        owner.phone.progressDialog.dismiss();
        ToastUtils.show(owner.phone, "您获取短信次数已超过限制，请明天再试");
    }
}
