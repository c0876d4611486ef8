/*
 * Posted from SendPhoneCodeTask's finally block, so the progress dialog is dismissed on every
 * outcome of the request.
 */
package com.jalsalio.icheck_shere.activity;

final class SendCodeDismissTask implements Runnable {

	final SendPhoneCodeTask task;

	SendCodeDismissTask(SendPhoneCodeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.progressDialog.dismiss();
	}
}
