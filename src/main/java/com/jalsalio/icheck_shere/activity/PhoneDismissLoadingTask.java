/*
 * Runnable that dismisses the verifyDialog of the activity held by a PhoneChangeRequestTask;
 * verifyDialog must be non-null.
 */
package com.jalsalio.icheck_shere.activity;

/**
 * Posted from the finally block, so it runs after every outcome.
 */
class PhoneDismissLoadingTask implements Runnable {
    final PhoneChangeRequestTask task;

    PhoneDismissLoadingTask(PhoneChangeRequestTask task) { this.task = task; }

    @Override
    public void run() {
        task.activity.verifyDialog.dismiss();
    }
}
