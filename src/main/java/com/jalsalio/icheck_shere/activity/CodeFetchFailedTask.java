/*
 * Posted to the UI thread by SendCodeTask on statusCode 10015; dismisses the progress dialog and
 * toasts that fetching failed.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeFetchFailedTask implements Runnable {
	final SendCodeTask owner;

	CodeFetchFailedTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		this.owner.activity.progressDialog.dismiss();
		ToastUtils.show(
				this.owner.activity, "验证码获取失败，请重试");
	}
}
