/*
 * Handles a FetchVerifyCodeTask reply whose network_code is not 200 on the UI thread. It passes
 * that code and the progress dialog to NetworkUtils.handleNetworkCode, then dismisses the dialog
 * itself.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class ErrorCodeTask implements Runnable {
	final FetchVerifyCodeTask task;
   private final int errorCode;
	
	ErrorCodeTask(final FetchVerifyCodeTask task,final int errorCode) {
		this.task=task;
		this.errorCode=errorCode;
	}
    
	@Override
	public void run() {
		NetworkUtils.handleNetworkCode(task.activity , task.activity.progressDialog , errorCode);
		task.activity.progressDialog.dismiss();
	}

}
