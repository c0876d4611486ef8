/*
 * Applies a successful phone change on the UI thread: toasts success, closes verifyDialog, saves
 * the new number under "phoneNumber" through prefsEditor and closes the screen.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class PhoneChangeSuccessTask implements Runnable {
    final PhoneChangeRequestTask task;
    private final String phoneNumber;

    PhoneChangeSuccessTask(PhoneChangeRequestTask task, String phoneNumber) {
        this.task = task;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "修改手机号码成功");
        // Only this result task checks verifyDialog for null before dismissing it.
        if (task.activity.verifyDialog != null) {
            task.activity.verifyDialog.dismiss();
        }
        task.activity.prefsEditor.putString("phoneNumber", phoneNumber);
        task.activity.prefsEditor.commit();
        task.activity.finish();
    }
}
