package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.util.Log;

/**
 * Counts down once per second, posting each remaining second to the timeout
 * handler and a final message when the countdown is over.
 */
final class PhoneCodeCountdownTask implements Runnable {

	/**
	 * Seconds to count down from.
	 */
	int countdown;
	final SettingDepartSignPhone phone;

	PhoneCodeCountdownTask(SettingDepartSignPhone phone) {
		this.phone = phone;
		countdown = 60;
	}

	/**
	 * Sends message 60 with 60, 59 ... 1 about a second apart, then message 66 carrying countdown
	 * (60), not zero.
	 */
	@Override
	public void run() {
		for (int i = countdown; i > 0; i--) {
			if (i > 0) {
				try {
					// With a null handler the sleep is skipped, so the loop finishes at once.
					if (phone.timeoutHandler != null) {
						Message obtain = Message.obtain(phone.timeoutHandler,
								60, i);
						phone.timeoutHandler.sendMessage(obtain);
						Thread.sleep(1000);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.w(phone.TAG, "time:" + i);
			}
		}
		if (phone.timeoutHandler != null) {
			Message obtain = Message.obtain(phone.timeoutHandler, 66, countdown);
			phone.timeoutHandler.sendMessage(obtain);
		}
	}
}
