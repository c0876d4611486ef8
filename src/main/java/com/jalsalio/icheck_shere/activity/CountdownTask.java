/*
 * Counts down on a background thread from the activity's countdownSeconds, sending code 60 with
 * the remaining seconds once a second, then code 66. For countdownSeconds 3: messages carry 3, 2,
 * 1 about a second apart, then 66.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.util.Log;

class CountdownTask implements Runnable {
	final FirstLoginActivity activity;

	CountdownTask(FirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int time = this.activity.countdownSeconds; time > 0; time--) {
			try {
				if (time > 0) {
					if (this.activity.timerHandler != null) {
						this.activity.timerHandler
								.sendMessage(Message.obtain(
										this.activity.timerHandler,
										60, time));
						// The sleep sits inside the handler null check, so with no handler the
						// loop finishes at once; an interruption only skips the rest of that
						// second's wait.
						Thread.sleep(1000);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.w(this.activity.tag, "time:" + time);
		}

		if (this.activity.timerHandler != null) {
			this.activity.timerHandler.sendMessage(Message.obtain(
					this.activity.timerHandler, 66, this.activity.countdownSeconds));
		}

	}
}
