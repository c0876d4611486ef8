/*
 * Runnable for VerifyCodeTask's request-error outcome, acting on the activity that task holds.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Must run on the UI thread; shows a request-error toast, then closes the validation dialog.
 */
class ForgetPasswordRequestErrorTask implements Runnable {
	final VerifyCodeTask task;
    ForgetPasswordRequestErrorTask(final VerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "请求异常");
		// validationDialog must be non-null, since it is dismissed without a check.
		task.activity.validationDialog.dismiss();
	}

}
