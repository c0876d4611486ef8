/*
 * Toasts a generic request error, then dismisses the owner activity's validation dialog, which
 * must be non-null at that point.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class RequestErrorTask implements Runnable {
	final VerifyCodeRunnable owner;

	RequestErrorTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"请求错误");
		this.owner.activity.validationDialog.dismiss();
	}
}
