/*
 * Runs on the UI thread when FetchVerifyCodeTask gets status 10015: it closes the progress dialog
 * and asks the user to retry.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeFetchFailTask implements Runnable {
	final FetchVerifyCodeTask task;
    CodeFetchFailTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		ToastUtils.show(task.activity, "验证码获取失败，请重试");
	}

}
