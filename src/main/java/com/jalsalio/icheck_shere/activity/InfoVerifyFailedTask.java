/*
 * Toasts that information verification failed, asking the user to reopen the app or log in again,
 * then dismisses the owner activity's progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class InfoVerifyFailedTask implements Runnable {
	final VerifyCodeRunnable owner;

	InfoVerifyFailedTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"信息验证失败，请重新进入应用或重新登陆");
		this.owner.activity.progressDialog.dismiss();
	}
}
