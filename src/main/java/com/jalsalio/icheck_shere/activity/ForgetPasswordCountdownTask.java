/*
 * Runs on a background thread and feeds activity.timerHandler, reading that field on every step,
 * so setting the handler to null stops further messages.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.util.Log;

/**
 * Sends one what=60 message per second carrying the seconds left (60, 59 … 1), then one what=66
 * message.
 */
class ForgetPasswordCountdownTask implements Runnable {
	final ForgetPasswordActivity activity;
	/**
	 * Starts at 60 and is not changed here; it sets the loop length and is also the obj of the
	 * final message.
	 */
	int secondsLeft;
    ForgetPasswordCountdownTask(final ForgetPasswordActivity activity){
        this.activity=activity;
        secondsLeft = 60;
    }

    
	@Override
	public void run() {
        // Counts t from 60 down to 1, so with a handler present the run lasts about 60 seconds and
        // sends 60 tick messages.
        for (int t = secondsLeft; t > 0; t--) {
            if (t > 0) {
                try {
                    if (activity.timerHandler!=null) {
                        activity.timerHandler.sendMessage(Message.obtain(
                                activity.timerHandler,
                                60, Integer
                                        .valueOf(t)));
                        // The sleep only happens while the handler exists; with a null handler the
                        // loop ends at once.
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Logged once for each value of t, whether or not a message was sent.
                Log.w(activity.tag, "time:" + t);

            }
        }
        // 发送一个消息给Handler更新按钮状态
        if (activity.timerHandler!=null) {
            // The handler unboxes obj as an Integer for every message, so obj must not be null
            // here either.
            activity.timerHandler.sendMessage(Message.obtain(
                    activity.timerHandler, 66,
                    Integer.valueOf(secondsLeft)));
        }
	}

}
