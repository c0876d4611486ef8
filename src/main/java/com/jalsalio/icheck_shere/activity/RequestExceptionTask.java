/*
 * Posted by SendCodeTask on statusCode 1; toasts a request exception message and dismisses the
 * progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class RequestExceptionTask implements Runnable {
	final SendCodeTask owner;

	RequestExceptionTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity, "请求异常");
		this.owner.activity.progressDialog.dismiss();
	}
}
