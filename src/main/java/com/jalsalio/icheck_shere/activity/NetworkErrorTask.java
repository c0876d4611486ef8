/*
 * Dismisses the owner activity's validation dialog and toasts a network connection error asking
 * the user to check the network.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class NetworkErrorTask implements Runnable {
	final VerifyCodeRunnable owner;

	NetworkErrorTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		this.owner.activity.validationDialog.dismiss();
		ToastUtils.show(this.owner.activity,
				"网络连接异常,请检测网络");
	}
}
