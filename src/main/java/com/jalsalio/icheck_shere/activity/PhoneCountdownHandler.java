/*
 * Binds to the looper of the thread that creates it and maps countdown messages onto the text and
 * enabled state of activity.submitButton.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Drives the resend countdown on submitButton. The button stays disabled until message 66 arrives.
 */
class PhoneCountdownHandler extends Handler {
    final SettingDepartSignPhone activity;

    PhoneCountdownHandler(SettingDepartSignPhone activity) { this.activity = activity; }

    // 60: countdown tick with the seconds left, 66: countdown finished
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        // Unboxed before the switch, so every message, including 66, must carry an Integer in obj.
        int timeLeft = (int) msg.obj;
        // There is no default branch, so any other what value is ignored once obj has been
        // unboxed.
        switch (what) {
            case 60:
                Log.w(activity.TAG, "resultTime:" + timeLeft);
                // With timeLeft 30 the button reads "30s后重新获取" and stays disabled.
                activity.submitButton.setText(timeLeft + "s后重新获取");
                Log.w(activity.TAG, "resultTimelast:" + timeLeft);
                activity.submitButton.setEnabled(false);
                break;
            case 66:
                Log.w(activity.TAG, "重新获取");
                activity.submitButton.setEnabled(true);
                // The seconds carried by message 66 are not shown.
                activity.submitButton.setText("重新获取");
                break;
        }
    }
}
