/*
 * Posted to the UI thread by SendCodeTask on statusCode 10001; dismisses the progress dialog and
 * toasts that the code was sent.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeAlreadySentTask implements Runnable {
	final SendCodeTask owner;

	CodeAlreadySentTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		this.owner.activity.progressDialog.dismiss();
		ToastUtils.show(
				this.owner.activity, "验证码已经发送，请注意查收");
	}
}
