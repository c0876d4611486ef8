/*
 * Posted by ProfileUpdateTask when statusCode is 1. It dismisses the submit dialog and shows a
 * request-exception toast.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class RequestExceptionNotifier implements Runnable {

	final ProfileUpdateTask task;

	RequestExceptionNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.submitDialog.dismiss();
		ToastUtils.show(task.phone, "请求异常");
	}
}
