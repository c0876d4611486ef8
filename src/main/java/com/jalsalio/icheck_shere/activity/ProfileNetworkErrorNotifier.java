/*
 * Posted by ProfileUpdateTask when decrypting the reply's result throws. It logs a warning, shows
 * a network-error toast and dismisses the submit dialog.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class ProfileNetworkErrorNotifier implements Runnable {

	final ProfileUpdateTask task;

	ProfileNetworkErrorNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Log.w(task.phone.TAG, "网络连接有异常，返回数据为空");
		ToastUtils.show(task.phone, "网络连接异常");
		task.phone.submitDialog.dismiss();
	}
}
