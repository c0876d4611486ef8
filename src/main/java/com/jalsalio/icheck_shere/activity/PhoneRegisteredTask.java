/*
 * Posted by SendCodeTask on statusCode 10007; dismisses the progress dialog and toasts that the
 * phone number is already registered.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class PhoneRegisteredTask implements Runnable {
	final SendCodeTask owner;

	PhoneRegisteredTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		this.owner.activity.progressDialog.dismiss();
		ToastUtils.show(
				this.owner.activity, "手机号码已被注册");
	}
}
