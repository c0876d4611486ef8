package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Updates FirstLoginActivity's submit button from CountdownTask messages. Code 60 carries the
 * seconds left, shown as "Ns后重新获取" with the button disabled; code 66 re-enables it as "重新获取".
 */
class CountdownHandler extends Handler {
	final FirstLoginActivity activity;

	CountdownHandler(FirstLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int code = msg.what;
		// Unboxed for every message, so each message needs an Integer obj; CountdownTask always
		// supplies one, even for code 66.
		int resultTime = (Integer) msg.obj;
		
		switch (code) {
		case 60:
			// 计时中
			this.activity.validationEdit.setEnabled(true);
			Log.w(this.activity.tag, "resultTime:" + resultTime);
			this.activity.submitButton.setText(resultTime + "s后重新获取");
			Log.w(this.activity.tag, "resultTimelast:" + resultTime);
			this.activity.submitButton.setEnabled(false);
			break;
		case 66:
			// 计时结束
			Log.w(this.activity.tag, "重新获取");
			this.activity.submitButton.setEnabled(true);
			this.activity.submitButton.setText("重新获取");
			break;
		default:
			break;
		}
	}
}
