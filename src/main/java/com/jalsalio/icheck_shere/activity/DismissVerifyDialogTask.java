/*
 * Posted from VerifyCodeTask's finally block; the null check lets it run whether or not a
 * validation dialog was shown.
 */
package com.jalsalio.icheck_shere.activity;

class DismissVerifyDialogTask implements Runnable {
	final VerifyCodeTask owner;

	DismissVerifyDialogTask(VerifyCodeTask verifyCodeTask) {
		this.owner=verifyCodeTask;
	}

	@Override
	public void run() {
		if (this.owner.activity.validationDialog != null) {
			this.owner.activity.validationDialog.dismiss();
		}
	}
}
