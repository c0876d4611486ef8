/*
 * Runs off the UI thread: encrypts the code-check request, posts it, and maps each outcome to one
 * task runnable posted with runOnUiThread. A non-200 network_code, a failed decryption and each
 * listed statusCode get their own runnable. The finally block always posts DismissDialogTask after
 * whichever outcome was posted.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * First login: checks the SMS code with the server, binding the phone to this student (type "1"
 * with the session key), and posts the outcome to the UI thread.
 */
class VerifyCodeRunnable implements Runnable {
	private final String phoneNumber;
	private final String code;
	private final String key;
	/**
	 * The outcome runnables receive this object, not the activity.
	 */
	final FirstLoginActivity activity;

	VerifyCodeRunnable(FirstLoginActivity activity, String phoneNumber, String code, String key) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.code = code;
		this.key = key;
	}

	@Override
	public void run() {
		try {
			Map<String, String> sendMap = new HashMap<String, String>();
			sendMap.put("command", CryptoUtils.encrypt("vercode", "com"));
			sendMap.put("phoneNumber", CryptoUtils.encrypt(this.phoneNumber, "ver"));
			sendMap.put("code", CryptoUtils.encrypt(this.code, "ver"));
			sendMap.put("key", CryptoUtils.encrypt(this.key, "key"));
			sendMap.put("type", CryptoUtils.encrypt("1", "ver"));
			String response = NetworkUtils.post(AppConfig.address, sendMap);
			// A null or empty reply counts as a timeout.
			if (TextUtils.isEmpty(response)) {
				this.activity.runOnUiThread(new VerifyTimeoutTask(this));
				return;
			}
			JSONObject json = new JSONObject(response);
			int status = json.getInt("network_code");
			if (status != 200) {
				this.activity.runOnUiThread(new ShowResultDialogTask(this, status));
				return;
			}
			String decodeString;
			// Decryption has its own try, so a bad result reports a network error rather than the
			// generic exception.
			try {
				decodeString = CryptoUtils.decrypt(json.getString("result"), "res");
			} catch (Exception e) {
				this.activity.runOnUiThread(new NetworkErrorTask(this));
				e.printStackTrace();
				return;
			}
			// Unlisted codes fall to VerifyExceptionTask, the same runnable the outer catch posts
			// for JSON or other failures.
			switch (new JSONObject(decodeString).getInt("statusCode")) {
			case 0:
				this.activity.runOnUiThread(new InfoVerifyFailedTask(this));
				break;
			case 1:
				this.activity.runOnUiThread(new RequestErrorTask(this));
				break;
			case 10001:
				this.activity.runOnUiThread(new VerifySuccessTask(this, this.phoneNumber));
				break;
			case 10007:
				this.activity.runOnUiThread(new PhoneNumberErrorTask(this));
				break;
			case 10018:
				this.activity.runOnUiThread(new CodeExpiredTask(this));
				break;
			default:
				this.activity.runOnUiThread(new VerifyExceptionTask(this));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(this.activity.tag, "出现异常");
			this.activity.runOnUiThread(new VerifyExceptionTask(this));
		} finally {
			// Posted last, so when run off the UI thread it runs after the outcome runnable.
			this.activity.runOnUiThread(new DismissDialogTask(this));
		}
	}
}
