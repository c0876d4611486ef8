package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class VerifyExceptionTask implements Runnable {
	final VerifyCodeRunnable owner;

	VerifyExceptionTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"验证出现异常，请重试");
		// The toast is shown first, then the dialog is dismissed. validationDialog must be
		// non-null.
		this.owner.activity.validationDialog.dismiss();
	}
}
