/*
 * Posted by SendCodeTask on statusCode 0: toasts that information verification failed and the user
 * should re-enter or log in again, then dismisses the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LoginInvalidTask implements Runnable {
	final SendCodeTask owner;

	LoginInvalidTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"信息验证失败，请重新进入应用或重新登陆");
		this.owner.activity.progressDialog.dismiss();
	}
}
