/*
 * Dismisses the owner activity's validation dialog and toasts that the verification code is
 * expired or wrong; the dialog must be non-null.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeExpiredTask implements Runnable {
	final VerifyCodeRunnable owner;

	CodeExpiredTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		this.owner.activity.validationDialog.dismiss();
		ToastUtils.show(this.owner.activity,
				"验证码失效或者错误");
	}
}
