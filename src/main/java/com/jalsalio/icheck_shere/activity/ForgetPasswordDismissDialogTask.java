/*
 * Runnable that dismisses the progress dialog of the activity held by the given
 * FetchVerifyCodeTask, and does nothing when there is none.
 */
package com.jalsalio.icheck_shere.activity;

/**
 * Posted from finally on every path, so progressDialog is null-checked before dismissing.
 */
class ForgetPasswordDismissDialogTask implements Runnable {
	final FetchVerifyCodeTask task;
    ForgetPasswordDismissDialogTask(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		if (task.activity.progressDialog != null) {
			task.activity.progressDialog.dismiss();
		}

	}

}
