package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class ShowErrorCodeTask implements Runnable {
	private final int code;
	final SendCodeTask owner;

	ShowErrorCodeTask(SendCodeTask sendCodeTask, int code) {
		this.owner=sendCodeTask;
		this.code=code;
	}

	@Override
	public void run() {
		NetworkUtils.handleNetworkCode(
				this.owner.activity, this.owner.activity.progressDialog, this.code);
		// Dismisses progressDialog after handleNetworkCode, which also receives the dialog, has run.
		this.owner.activity.progressDialog.dismiss();
	}
}
