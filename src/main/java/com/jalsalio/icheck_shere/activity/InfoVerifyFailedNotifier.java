/*
 * Posted by ProfileUpdateTask when statusCode is 0. It dismisses the submit dialog, shows a toast
 * asking the user to re-enter or log in again, and logs a warning.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class InfoVerifyFailedNotifier implements Runnable {

	final ProfileUpdateTask task;

	InfoVerifyFailedNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.submitDialog.dismiss();
		ToastUtils.show(task.phone, "信息验证失败，请重新进入应用或重新登录");
		Log.w(task.phone.TAG, "服务器返回的time_out-非http");
	}
}
