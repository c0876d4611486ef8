/*
 * Hands the decrypted login result, held in schoolName, to handleLoginResponse on the UI thread.
 * If that throws JSONException, the progress dialog is dismissed.
 */
package com.jalsalio.icheck_shere.activity;

import org.json.JSONException;

class LoginResultTask implements Runnable {

    LoginResultTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void run() {
        try {
            loginTask.activity.handleLoginResponse(loginTask.activity.schoolName);
        } catch (JSONException e) {
            e.printStackTrace();
            loginTask.activity.progressDialog.dismiss();
        }
    }

    final LoginTask loginTask;
}
