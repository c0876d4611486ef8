/*
 * Finishes the activity given at construction on any broadcast it receives. The intent is not
 * inspected, so the registration's filter decides when it fires.
 */
package com.jalsalio.icheck_shere.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its screen when the student logs out ("studentLogOut").
 */
public class LogOutReceiver extends BroadcastReceiver {
    private final Activity activity;

    public LogOutReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
