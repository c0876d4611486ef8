/*
 * Posted for statusCode 1 from FetchVerifyCodeTask: it closes the progress dialog and asks the
 * user to request the code again.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class RequestErrorRetryTask implements Runnable {
	final FetchVerifyCodeTask task;
    RequestErrorRetryTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		ToastUtils.show(task.activity, "请求出现异常，请重新获取");
	}

}
