/*
 * Runs off the UI thread: it encrypts the command, key, phone number and new password, posts them
 * to AppConfig.address and reads network_code from the JSON reply. Only a 200 reply has its result
 * field decrypted and its statusCode dispatched, and every UI effect is posted with runOnUiThread.
 * Whatever happens, the finally block posts the dismissal of activity.progressDialog, so that
 * dialog must exist before the task starts.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the new password ("updatepassword"); key "0" with a phone verified for a reset, or the
 * session key. On success: first login opens the main screen and closes the login screen, settings
 * stores the new password, a forgotten password closes to the login screen below.
 */
class ChangePasswordTask implements Runnable {
	private final ChangePasswordActivity activity;
	private final String key;
	private final String newPassword;
	private final String phoneNumber;
	private final String sourceFlag;

	ChangePasswordTask(ChangePasswordActivity activity, String key, String newPassword, String phoneNumber,
			String sourceFlag) {
		this.activity = activity;
		this.key = key;
		this.newPassword = newPassword;
		this.phoneNumber = phoneNumber;
		this.sourceFlag = sourceFlag;
	}

	private void show(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(activity, text);
			}
		});
	}

	@Override
	public void run() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("command", CryptoUtils.encrypt("updatepassword", "com"));
			params.put("key", CryptoUtils.encrypt(key, "key"));
			params.put("phoneNumber", CryptoUtils.encrypt(phoneNumber, "upd"));
			params.put("newPassword", CryptoUtils.encrypt(newPassword, "upd"));
			String response = NetworkUtils.post(AppConfig.address, params);
			// An empty or null reply counts as a timeout; the finally block still dismisses the
			// dialog.
			if (TextUtils.isEmpty(response)) {
				show("修改超时，请重试");
				return;
			}
			JSONObject json = new JSONObject(response);
			final int status = json.getInt("network_code");
			// A non-200 code goes to the shared handler along with the progress dialog, and the
			// result field is never read.
			if (status != 200) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NetworkUtils.handleNetworkCode(activity, activity.progressDialog, status);
					}
				});
				return;
			}
			// A missing field, bad JSON or a failed decryption throws into the catch below, which
			// shows the network error toast.
			switch (new JSONObject(CryptoUtils.decrypt(json.getString("result"), "res")).getInt("statusCode")) {
			case 10001:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(activity, "密码修改成功");
						// sourceFlag must be non-null: equals is called on it inside this UI
						// runnable, where the surrounding try no longer applies.
						if (sourceFlag.equals("is_first_login")) {
							activity.sendBroadcast(new Intent("finish_first_login"));
							Intent intent = new Intent(activity, MainActivity.class);
							intent.putExtra("is_who_to_mainactivity", "first_login_activity_to_mainactivity");
							intent.putExtra("studentId", activity.studentId);
							intent.putExtra("userPassword", newPassword);
							activity.startActivity(intent);
						} else if (!sourceFlag.equals("is_forget_password_to_change_password")) {
							activity.preferencesEditor.putString("userPassword", newPassword);
							activity.preferencesEditor.commit();
						}
						// The screen closes on every successful path, including first login, where
						// the main screen has just been started.
						activity.finish();
					}
				});
				break;
			case 0:
				show("信息验证失败，请重新进入应用或重新登陆");
				break;
			case 1:
				show("请求异常");
				break;
			default:
				show("修改失败");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			show("网络连接异常");
		} finally {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
				}
			});
		}
	}
}
