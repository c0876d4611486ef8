/*
 * Posted for statusCode 0 from FetchVerifyCodeTask: it reports failed verification, asks for a
 * restart or new login, and closes the progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LoginExpiredTask implements Runnable {
	final FetchVerifyCodeTask task;
    LoginExpiredTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "信息验证失败，请重新进入应用或重新登陆");
		task.activity.progressDialog.dismiss();
	}

}
