/*
 * Binds to the looper of the thread that creates it and writes an SMS code into
 * activity.validationEdit.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalsalio.icheck_shere.utils.ToastUtils;

/**
 * Fills the code field with the code SmsReceiver read from an SMS (message 100098).
 */
class SmsHandler extends Handler {
	final FirstLoginActivity activity;

	SmsHandler(FirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other what values and a null or empty code are ignored; obj must be a String or null, or
		// the cast throws.
		if (msg.what == 100098 && !TextUtils.isEmpty((String) msg.obj)) {
			activity.validationEdit.setText((String) msg.obj);
			ToastUtils.show(activity, "获取验证码成功");
		}
	}
}
