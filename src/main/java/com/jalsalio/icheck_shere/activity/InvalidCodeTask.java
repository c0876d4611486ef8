/*
 * Closes the verification dialog and tells the user the code has expired or is wrong; it runs on
 * the UI thread.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class InvalidCodeTask implements Runnable {
	final VerifyCodeTask task;
    InvalidCodeTask(final VerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		task.activity.validationDialog.dismiss();
		ToastUtils.show(task.activity, "验证码失效或者验证码错误");
		
	}

}
