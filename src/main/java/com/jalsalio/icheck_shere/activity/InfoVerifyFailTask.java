/*
 * Tells the user on the UI thread that their information failed verification and asks them to
 * reopen the app or log in again, then closes the activity's progress dialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class InfoVerifyFailTask implements Runnable {
	final VerifyCodeTask task;
    InfoVerifyFailTask(final VerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		ToastUtils.show(task.activity, "信息验证失败，请重新进入应用或重新登陆");
		task.activity.progressDialog.dismiss();
	}

}
