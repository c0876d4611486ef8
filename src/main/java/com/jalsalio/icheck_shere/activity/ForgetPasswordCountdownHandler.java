/*
 * Binds to the looper of the thread that creates it and turns each countdown message into the text
 * and enabled state of activity.validationButton.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Drives validationButton from ForgetPasswordCountdownTask messages. what=60 shows "Ns" and
 * disables the button; what=66 re-enables it.
 */
class ForgetPasswordCountdownHandler extends Handler {
	final ForgetPasswordActivity activity;
	
	ForgetPasswordCountdownHandler(final ForgetPasswordActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		Log.w(activity.tag, "接收到认证消息");
		int which = msg.what;
		// Every message needs a non-null Integer obj, even what=66, or this unboxing throws.
		int timeLeft = (Integer) msg.obj;
		Log.w(activity.tag, "which::" + which);
		Log.w(activity.tag, "VerResult:" + timeLeft);

		// Any other what value is logged above and otherwise ignored.
		switch (which) {
		case 60:
			// 正在读秒中
			Log.w(activity.tag, "resultTime:" + timeLeft);
			// With timeLeft 45 the button reads "45s后重新获取".
			activity.validationButton.setText(timeLeft
					+ "s" + "后重新获取");
			Log.w(activity.tag, "resultTimelast:"
					+ timeLeft);
			activity.validationButton.setEnabled(false);
			break;
		case 66:
			// 读秒结束，重新获取
			Log.w(activity.tag, "重新获取");
			// The seconds carried by this message are not shown; the button text is fixed.
			activity.validationButton.setEnabled(true);
			activity.validationButton.setText("重新获取");
			break;
		default:
			break;
		}
	}

}
