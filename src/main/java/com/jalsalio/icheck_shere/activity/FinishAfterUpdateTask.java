/*
 * Posted from SubmitSexTask's finally block, so after each run it dismisses the progress dialog
 * and closes SettingSex.
 */
package com.jalsalio.icheck_shere.activity;

class FinishAfterUpdateTask implements Runnable {
    final SubmitSexTask task;

    FinishAfterUpdateTask(SubmitSexTask task) { this.task = task; }

    @Override
    public void run() {
        task.activity.progressDialog.dismiss();
        task.activity.finish();
    }
}
