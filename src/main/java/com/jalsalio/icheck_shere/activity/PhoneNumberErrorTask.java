/*
 * Toasts that the phone number is wrong, then dismisses the owner activity's validation dialog,
 * which must be non-null.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class PhoneNumberErrorTask implements Runnable {
	final VerifyCodeRunnable owner;

	PhoneNumberErrorTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"手机号码错误");
		this.owner.activity.validationDialog.dismiss();
	}
}
