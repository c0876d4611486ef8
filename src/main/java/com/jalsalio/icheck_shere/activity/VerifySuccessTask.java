/*
 * Runs on the UI thread after a successful code check. It toasts success, dismisses the validation
 * dialog and saves the phone number under "phoneNumber" in the private "pre_default_user"
 * preferences. It then opens ChangePasswordActivity with the phone number, the activity's
 * studentId and "is_who_to_change_password" set to "is_first_login", and finishes the current
 * activity.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class VerifySuccessTask implements Runnable {
	private final String phoneNumber;
	final VerifyCodeRunnable owner;

	VerifySuccessTask(VerifyCodeRunnable verifyCodeRunnable, String phoneNumber) {
		this.owner=verifyCodeRunnable;
		this.phoneNumber=phoneNumber;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"验证成功");
		// The validation dialog must be non-null here, or dismiss throws before the number is
		// saved.
		this.owner.activity.validationDialog
				.dismiss();
		// 保存手机号码
		this.owner.activity.prefs = this.owner.activity
				.getSharedPreferences("pre_default_user",
						Context.MODE_PRIVATE);
		this.owner.activity.prefsEditor = this.owner.activity.prefs
				.edit();
		this.owner.activity.prefsEditor.putString(
				"phoneNumber", this.phoneNumber);
		// commit writes synchronously, so the number is stored before the next activity starts.
		this.owner.activity.prefsEditor.commit();
		Intent intent = new Intent(this.owner.activity,
				ChangePasswordActivity.class);
		intent.putExtra("phoneNumber",
				this.phoneNumber);
		intent.putExtra("studentId",
				this.owner.activity.studentId);
		Log.i(this.owner.activity.tag, "studentId"
				+ this.owner.activity.studentId);
		Log.i(this.owner.activity.tag, "phoneNumber"
				+ this.phoneNumber);
		intent.putExtra("is_who_to_change_password",
				"is_first_login");
		this.owner.activity.startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack, so Back does not
		// return to verification.
		this.owner.activity.finish();
	}
}
