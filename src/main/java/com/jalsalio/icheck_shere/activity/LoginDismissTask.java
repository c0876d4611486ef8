/*
 * Dismisses the login progress dialog on the UI thread, skipping a null dialog. LoginTask posts
 * this from its finally block after every attempt.
 */
package com.jalsalio.icheck_shere.activity;

class LoginDismissTask implements Runnable {

    LoginDismissTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void run() {
        if (loginTask.activity.progressDialog != null) {
            loginTask.activity.progressDialog.dismiss();
        }
    }

    final LoginTask loginTask;
}
