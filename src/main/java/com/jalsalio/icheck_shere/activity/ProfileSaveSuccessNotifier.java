/*
 * Posted by ProfileUpdateTask after status 10001 and the local row update. It dismisses the submit
 * dialog and shows a profile-saved toast.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class ProfileSaveSuccessNotifier implements Runnable {

	final ProfileUpdateTask task;

	ProfileSaveSuccessNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.submitDialog.dismiss();
		ToastUtils.show(task.phone, "个人资料设置成功");
	}
}
