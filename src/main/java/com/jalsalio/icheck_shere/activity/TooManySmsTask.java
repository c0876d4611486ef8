/*
 * Posted by SendCodeTask on statusCode 10019; dismisses the progress dialog and toasts that the
 * SMS limit was exceeded for today.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class TooManySmsTask implements Runnable {
	final SendCodeTask owner;

	TooManySmsTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		this.owner.activity.progressDialog.dismiss();
		ToastUtils.show(
				this.owner.activity, "您获取短信次数已超过限制，请明天再试");
	}
}
