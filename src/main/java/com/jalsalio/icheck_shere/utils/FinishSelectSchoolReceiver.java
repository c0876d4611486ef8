/*
 * Holds the screen it closes and finishes it on any broadcast delivered to it. The intent's
 * contents are ignored, so how the receiver is registered decides when it fires.
 */
package com.jalsalio.icheck_shere.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a school-list screen once a school is chosen ("finish_select_school").
 */
public class FinishSelectSchoolReceiver extends BroadcastReceiver {
    private final Activity activity;

    public FinishSelectSchoolReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
