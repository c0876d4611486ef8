/*
 * Hands a network error code and the activity's validation dialog to
 * NetworkUtils.handleNetworkCode on the UI thread. Unlike ErrorCodeTask, it does not dismiss the
 * dialog afterwards.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class ShowErrorDialogTask implements Runnable {
	final VerifyCodeTask task;
    private final int errorCode;
    
    ShowErrorDialogTask(final VerifyCodeTask task,
            final int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }
	@Override
	public void run() {
		NetworkUtils.handleNetworkCode(task.activity , task.activity.validationDialog , errorCode);
	}

}
