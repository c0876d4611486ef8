/*
 * Posted from SendCodeTask's finally block, so the progress dialog is dismissed for every outcome.
 */
package com.jalsalio.icheck_shere.activity;

class DismissLoadingTask implements Runnable {
	final SendCodeTask owner;

	DismissLoadingTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		this.owner.activity.progressDialog.dismiss();
	}
}
