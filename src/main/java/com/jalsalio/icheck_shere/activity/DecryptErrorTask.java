/*
 * Posted by FetchVerifyCodeTask when the reply's result field cannot be decrypted: it closes the
 * progress dialog and reports a network error.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class DecryptErrorTask implements Runnable {
	final FetchVerifyCodeTask task;
    DecryptErrorTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		task.activity.progressDialog.dismiss();
		ToastUtils.show(task.activity, "网络连接异常,请检测网络");
	}

}
