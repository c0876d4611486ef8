/*
 * Posted when Base64 encoding of the signature throws. It only shows a submit-failed toast and
 * leaves the submit dialog as it is.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class ProfileSubmitFailedNotifier implements Runnable {

	final ProfileUpdateTask task;

	ProfileSubmitFailedNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtils.show(task.phone, "提交失败");
	}
}
