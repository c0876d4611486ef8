/*
 * Posted by ProfileUpdateTask for any statusCode other than 0, 1 and 10001. It dismisses the
 * submit dialog and shows a request-failed toast.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class ProfileRequestFailedNotifier implements Runnable {

	final ProfileUpdateTask task;

	ProfileRequestFailedNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.submitDialog.dismiss();
		ToastUtils.show(task.phone, "请求失败");
	}
}
