/*
 * Posted by ProfileUpdateTask when the reply is empty. It logs this, shows a data-fetch-failed
 * toast and dismisses the submit dialog.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

final class ProfileDataFetchFailedNotifier implements Runnable {

	final ProfileUpdateTask task;

	ProfileDataFetchFailedNotifier(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Log.w(task.phone.TAG, "网络连接有异常，返回数据为空");
		ToastUtils.show(task.phone, "数据获取失败");
		task.phone.submitDialog.dismiss();
	}
}
