/*
 * Posted for statusCode 10019 from FetchVerifyCodeTask: it closes the progress dialog and says the
 * daily SMS limit has been reached.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class SmsLimitTask implements Runnable {
	final FetchVerifyCodeTask task;
    SmsLimitTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		ToastUtils.show(task.activity, "您获取短信次数已超过限制，请明天再试");
	}

}
