/*
 * Posted for statusCode 10017 from FetchVerifyCodeTask: it closes the progress dialog and says the
 * phone number is not registered.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class PhoneNotRegisteredTask implements Runnable {
	final FetchVerifyCodeTask task;
    PhoneNotRegisteredTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		ToastUtils.show(task.activity, "手机号码未注册");
	}

}
