/*
 * Runnable that holds a PhoneChangeRequestTask and one network code, and leaves it to
 * NetworkUtils.handleNetworkCode to decide what to show.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

/**
 * For a non-200 network_code, hands the code and verifyDialog to the shared error dialog helper.
 */
class PhoneShowErrorCodeTask implements Runnable {
    final PhoneChangeRequestTask task;
    /**
     * Captured when the runnable is built, so it is fixed by the time the UI thread runs it.
     */
    private final int errorCode;

    PhoneShowErrorCodeTask(PhoneChangeRequestTask task, int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        NetworkUtils.handleNetworkCode(task.activity, task.activity.verifyDialog, errorCode);
    }
}
