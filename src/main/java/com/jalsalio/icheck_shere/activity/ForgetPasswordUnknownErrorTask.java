/*
 * Fallback runnable that acts on the activity held by a FetchVerifyCodeTask.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Covers status codes FetchVerifyCodeTask does not list; shows a toast, then dismisses progress.
 */
class ForgetPasswordUnknownErrorTask implements Runnable {
	final FetchVerifyCodeTask task;
    ForgetPasswordUnknownErrorTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "请求失败");
		// progressDialog must exist here, as no null check guards the dismissal.
		task.activity.progressDialog.dismiss();
	}

}
