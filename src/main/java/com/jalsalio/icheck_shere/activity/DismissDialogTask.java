/*
 * Dismisses the owner activity's validation dialog if one exists; the null check allows it to run
 * when none was shown.
 */
package com.jalsalio.icheck_shere.activity;

class DismissDialogTask implements Runnable {
	final VerifyCodeRunnable owner;

	DismissDialogTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		if (this.owner.activity.validationDialog != null) {
			this.owner.activity.validationDialog.dismiss();
		}
	}
}
