/*
 * UI-thread runnable for FetchVerifyCodeTask's empty-reply case.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Posted when the server reply is empty; shows a toast, dismisses progress and logs a warning.
 */
class ForgetPasswordEmptyResponseTask implements Runnable {
	final FetchVerifyCodeTask task;
   
	
	ForgetPasswordEmptyResponseTask(final FetchVerifyCodeTask task) {
		this.task=task;
		
	}
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "获取验证码失败，请重新获取");
		// progressDialog must exist here, because it is dismissed without a null check.
		task.activity.progressDialog.dismiss();
		Log.w(task.activity.tag, "返回数据为空，容联获取验证码失败");
	}

}
