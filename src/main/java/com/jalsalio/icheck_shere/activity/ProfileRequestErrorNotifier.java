/*
 * Posted by ProfileUpdateTask when an exception escapes its request block. It dismisses the submit
 * dialog and shows a request-failed toast.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class ProfileRequestErrorNotifier implements Runnable {

	final ProfileUpdateTask task;

	ProfileRequestErrorNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.submitDialog.dismiss();
		ToastUtils.show(task.phone, "请求失败");
	}
}
