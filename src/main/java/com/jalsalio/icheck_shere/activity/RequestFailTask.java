/*
 * Shows a request-failed message on the UI thread and then closes the activity's validation
 * dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class RequestFailTask implements Runnable {
	final VerifyCodeTask task;
    RequestFailTask(final VerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "请求失败");
		task.activity.validationDialog.dismiss();
	}

}
