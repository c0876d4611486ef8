/*
 * Posted by SendCodeTask when decrypting the result fails; dismisses the progress dialog and
 * toasts a network error.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class SendCodeNetworkErrorTask implements Runnable {
	final SendCodeTask owner;

	SendCodeNetworkErrorTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		this.owner.activity.progressDialog.dismiss();
		ToastUtils.show(
				this.owner.activity, "网络连接异常,请检测网络");
	}
}
