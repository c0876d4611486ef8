/*
 * Posted by SendCodeTask for unrecognised statusCodes and any exception; toasts a request error
 * and dismisses the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class UnknownErrorTask implements Runnable {
	final SendCodeTask owner;

	UnknownErrorTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"请求错误");
		this.owner.activity.progressDialog.dismiss();
	}
}
