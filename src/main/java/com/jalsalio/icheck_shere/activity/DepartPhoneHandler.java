/*
 * Handles messages for SettingDepartSignPhone. A message with what 100098 and a non-empty String
 * obj fills validationEdit with that text and shows a success toast.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class DepartPhoneHandler extends Handler {

	final SettingDepartSignPhone phone;

	DepartPhoneHandler(SettingDepartSignPhone phone) {
		this.phone = phone;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		String obj = null;
		if (msg.obj != null) {
			// obj must be a String or null; any other type throws ClassCastException here.
			obj = (String) msg.obj;
		}
		switch (what) {
		case 100098:
			if (!TextUtils.isEmpty(obj)) {
				phone.validationEdit.setText(obj);
				ToastUtils.show(phone, "获取验证码成功");
			}
			break;
		}
	}
}
