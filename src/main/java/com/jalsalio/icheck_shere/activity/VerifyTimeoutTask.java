/*
 * Reports an empty server reply: toasts a verification timeout, dismisses the owner activity's
 * validation dialog and logs a warning.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class VerifyTimeoutTask implements Runnable {
	final VerifyCodeRunnable owner;

	VerifyTimeoutTask(VerifyCodeRunnable verifyCodeRunnable) {
		this.owner=verifyCodeRunnable;
	}

	@Override
	public void run() {
		ToastUtils.show(
				this.owner.activity, "验证超时");
		this.owner.activity.validationDialog.dismiss();
		Log.w(this.owner.activity.tag,
				"返回数据为空，出现异常");
	}
}
