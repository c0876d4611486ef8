/*
 * Posted by SendCodeTask when the server response is empty: toasts that fetching the code failed,
 * dismisses the progress dialog and logs a warning.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class EmptyResponseTask implements Runnable {
	final SendCodeTask owner;

	EmptyResponseTask(SendCodeTask sendCodeTask) {
		this.owner=sendCodeTask;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity,"获取验证码失败，请重新获取");
		this.owner.activity.progressDialog.dismiss();
		Log.w(this.owner.activity.tag,"返回数据为空，返回数据为空，容联获取验证码失败");
	}
}
