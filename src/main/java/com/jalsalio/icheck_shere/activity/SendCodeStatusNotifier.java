/*
 * Carries a network_code other than 200 from SendPhoneCodeTask to the UI thread.
 * NetworkUtils.handleNetworkCode then handles it with the activity and its progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

final class SendCodeStatusNotifier implements Runnable {
	private final int resultCode;

	final SendPhoneCodeTask task;

	SendCodeStatusNotifier(SendPhoneCodeTask task, int resultCode) {
		this.task = task;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		NetworkUtils.handleNetworkCode(task.phone, task.phone.progressDialog, resultCode);
	}
}
