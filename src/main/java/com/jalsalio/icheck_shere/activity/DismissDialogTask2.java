package com.jalsalio.icheck_shere.activity;

/**
 * Posted from finally on every path, so progressDialog is null-checked before dismissing.
 */
class DismissDialogTask2 implements Runnable {
	final FetchVerifyCodeTask task;
    DismissDialogTask2(final FetchVerifyCodeTask task) {
        this.task=task;
    }
    
	@Override
	public void run() {
		if (task.activity.progressDialog != null) {
			task.activity.progressDialog.dismiss();
		}

	}

}
