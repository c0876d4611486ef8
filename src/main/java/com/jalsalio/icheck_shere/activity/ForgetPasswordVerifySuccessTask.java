/*
 * Runnable that ends the forgotten-password screen once the code is confirmed, handing the phone
 * number on to the password change step.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * After a successful code check, opens ChangePasswordActivity with the phone number and closes
 * this screen.
 */
class ForgetPasswordVerifySuccessTask implements Runnable {
	final VerifyCodeTask task;
    /**
     * The number given by the task is passed on as the phoneNumber extra; it is not read back from
     * the screen.
     */
    private final String phoneNumber;
    
    ForgetPasswordVerifySuccessTask(final VerifyCodeTask task,
            final String phoneNumber) {
        this.task=task;
        this.phoneNumber = phoneNumber;
    }
    
	@Override
	public void run() {
		Log.w(task.activity.tag, "容联验证成功");
		
		
		// The dialog closes before the toast and the navigation, and it must be non-null.
		task.activity.validationDialog.dismiss();

		ToastUtils.show(task.activity, "验证成功");

		Intent intent = new Intent(task.activity,
				ChangePasswordActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		// ChangePasswordActivity receives this fixed marker under is_who_to_change_password.
		intent.putExtra("is_who_to_change_password",
				"is_forget_password_to_change_password");
		task.activity.startActivity(intent);
		// finish() comes after startActivity, so Back does not return to this screen.
		task.activity.finish();
		
	}

}
