/*
 * Handles messages for ForgetPasswordActivity: only what 100098 with a non-empty String in obj
 * acts, filling the validation field with that text and toasting success. Every other code, or an
 * empty text, does nothing.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CodeMessageHandler extends Handler {
	final ForgetPasswordActivity activity;

	CodeMessageHandler(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int code = msg.what;
		String message = null;
		if (msg.obj != null) {
			// obj is cast to String, so a message carrying any other non-null type throws
			// ClassCastException here.
			message = (String) msg.obj;
		}
		switch (code) {
		case 100098:
			// 获取验证码成功
			if (!TextUtils.isEmpty(message)) {
				this.activity.validationEdit.setText(message);
				ToastUtils.show(this.activity,"获取验证码成功");
			}
			break;
		default:
			break;
		}
	}
}
