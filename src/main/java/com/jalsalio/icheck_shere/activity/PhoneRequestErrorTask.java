/*
 * UI-thread runnable for SendPhoneCodeTask's request-error outcome, acting through owner.phone,
 * whose progress dialog must exist.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Shows a generic request error toast, then closes the progress dialog.
 */
class PhoneRequestErrorTask implements Runnable {
    final SendPhoneCodeTask owner;

    PhoneRequestErrorTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        ToastUtils.show(owner.phone, "请求异常");
        owner.phone.progressDialog.dismiss();
    }
}
