/*
 * Runnable for VerifyCodeTask's timeout outcome: asks the user to retry and closes the validation
 * dialog.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Must run on the UI thread, since it shows a toast and dismisses a dialog.
 */
class ForgetPasswordVerifyTimeoutTask implements Runnable {
	final VerifyCodeTask task;
    ForgetPasswordVerifyTimeoutTask(final VerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "验证超时，请重试");
		task.activity.validationDialog.dismiss();
		// The log entry gives an empty server reply as the cause.
		Log.w(task.activity.tag, "返回数据为空，出现异常");
	}

}
