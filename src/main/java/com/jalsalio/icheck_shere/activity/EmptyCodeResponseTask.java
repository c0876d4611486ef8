/*
 * UI-thread reaction when SendPhoneCodeTask gets an empty reply: toasts a retry prompt for the
 * code, dismisses the progress dialog and logs a warning.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class EmptyCodeResponseTask implements Runnable {
    final SendPhoneCodeTask owner;

    EmptyCodeResponseTask(SendPhoneCodeTask task) { owner = task; }

    @Override
    public void run() {
        ToastUtils.show(owner.phone, "获取验证码失败，请重新获取");
        owner.phone.progressDialog.dismiss();
        Log.w(owner.phone.TAG, "返回数据为空，返回数据为空，容联获取验证码失败");
    }
}
