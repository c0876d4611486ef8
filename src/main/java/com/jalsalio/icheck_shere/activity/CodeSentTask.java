/*
 * Runs on the UI thread after status 10001 from FetchVerifyCodeTask: it tells the user the code
 * was sent and closes the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeSentTask implements Runnable {
	final FetchVerifyCodeTask task;
    CodeSentTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "验证码已经发送，请注意查收");
		task.activity.progressDialog.dismiss();
	}

}
