/*
 * Runnable for VerifyCodeTask's network-failure outcome; it acts on the activity that task holds.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Must run on the UI thread; closes the validation dialog, then shows the network error.
 */
class ForgetPasswordNetworkErrorTask implements Runnable {
	final VerifyCodeTask task;
    ForgetPasswordNetworkErrorTask(final VerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		// validationDialog must be non-null, since it is dismissed without a check.
		task.activity.validationDialog.dismiss();
		ToastUtils.show(task.activity, "网络连接异常,请检测网络");
	}

}
