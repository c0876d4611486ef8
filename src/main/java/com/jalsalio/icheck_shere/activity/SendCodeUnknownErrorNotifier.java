/*
 * Posted for an unlisted statusCode. It shows a request-failed toast and dismisses the progress
 * dialog; SendCodeDismissTask then dismisses it again.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class SendCodeUnknownErrorNotifier implements Runnable {

	final SendPhoneCodeTask task;

	SendCodeUnknownErrorNotifier(SendPhoneCodeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtils.show(task.phone, "请求失败");
		task.phone.progressDialog.dismiss();
	}
}
