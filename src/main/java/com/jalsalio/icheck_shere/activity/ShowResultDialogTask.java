package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

/**
 * Passes a non-200 network status and the validation dialog to NetworkUtils.handleNetworkCode.
 */
class ShowResultDialogTask implements Runnable {
	private final int code;
	final VerifyCodeRunnable owner;

	ShowResultDialogTask(VerifyCodeRunnable verifyCodeRunnable, int code) {
		this.owner=verifyCodeRunnable;
		this.code=code;
	}

	@Override
	public void run() {

		NetworkUtils.handleNetworkCode(
				this.owner.activity, this.owner.activity.validationDialog,
				this.code);
	}
}
