/*
 * Closes the login screen when a broadcast arrives: onReceive finishes the LoginActivity passed in
 * at construction, whatever the intent holds.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishLoginReceiver extends BroadcastReceiver {

    FinishLoginReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }

    final LoginActivity activity;
}
