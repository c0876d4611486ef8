/*
 * Checks a phone number and verification code with the server, off the UI thread, for
 * ForgetPasswordActivity. The command "vercode", the phone number, the code and a fixed "0" key
 * and type are each encrypted and posted to AppConfig.address. If network_code is 200, the
 * decrypted result's statusCode selects the UI task to queue; any other network code goes to
 * ShowErrorDialogTask. The finally block always queues DismissVerifyDialogTask, so the validation
 * dialog closes on every path.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VerifyCodeTask implements Runnable {
	private final String phoneNumber;
	private final String code;
	final ForgetPasswordActivity activity;

	VerifyCodeTask(ForgetPasswordActivity activity, String phoneNumber,
			String code) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			String command = CryptoUtils.encrypt(
					"vercode", "com");
			// The phone number, code and type share the "ver" argument, while the key uses "key"
			// and the command "com".
			String phNumber = CryptoUtils.encrypt(
					this.phoneNumber, "ver");
			String verCode = CryptoUtils.encrypt(this.code,
					"ver");
			String key = CryptoUtils.encrypt("0", "key");
			String type = CryptoUtils.encrypt("0", "ver");
			Map<String, String> sendMap = new HashMap<String, String>();
			sendMap.put("phoneNumber", phNumber);
			sendMap.put("command", command);
			sendMap.put("code", verCode);
			sendMap.put("key", key);
			sendMap.put("type", type);
			String response = NetworkUtils.post(
					AppConfig.address, sendMap);
			// On an empty response, ForgetPasswordVerifyTimeoutTask is posted and the task returns.
			// The finally block still runs.
			if (TextUtils.isEmpty(response)) {
				this.activity.runOnUiThread(new ForgetPasswordVerifyTimeoutTask(this));
				return;
			}
			JSONObject json = new JSONObject(response);
			// A missing or non-numeric network_code throws, which the outer catch turns into
			// RequestFailTask.
			int status = json.getInt("network_code");
			if (status == 200) {
				String deString = json.getString("result");
				Log.w(this.activity.tag,"解密前数据:" + deString);
				String decodeString = null;
				// A decryption failure queues a network-error task and returns; the inner catch
				// keeps it away from RequestFailTask, and finally still closes the dialog.
				try {
					decodeString = CryptoUtils.decrypt(
							deString, "res");
					Log.w(this.activity.tag,"解密后数据:"
							+ decodeString);
				} catch (Exception e) {
					this.activity.runOnUiThread(new ForgetPasswordNetworkErrorTask(this));
					e.printStackTrace();
					return;
				}
				// Decrypted text that is not JSON, or lacks statusCode, throws into the outer
				// catch and ends as RequestFailTask.
				json = new JSONObject(decodeString);
				int errorCode = json.getInt("statusCode");
				switch (errorCode) {
				case 0:
					this.activity.runOnUiThread(new InfoVerifyFailTask(this));
					Log.w(this.activity.tag,"登陆已失效");
					break;
				case 10018:
					this.activity.runOnUiThread(new InvalidCodeTask(this));
					Log.w(this.activity.tag,"验证码失效或者错误");
					break;
				case 10001:
					// Only 10001 passes the phone number on, so the success task can carry it to
					// the next screen.
					this.activity.runOnUiThread(new ForgetPasswordVerifySuccessTask(this,
							this.phoneNumber));
					Log.w(this.activity.tag,
							"容联手机号码成功验证，开始进入修改密码页面");

					break;
				case 1:
					this.activity.runOnUiThread(new ForgetPasswordRequestErrorTask(this));
					Log.w(this.activity.tag,"服务器返回异常");
					break;
				default:
					// Any statusCode other than 0, 1, 10001 and 10018 lands here without a log
					// line.
					this.activity.runOnUiThread(new RequestFailTask(this));
					break;
				}

			} else {
				this.activity
						.runOnUiThread(new ShowErrorDialogTask(this,status));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(this.activity.tag,"出现异常");
			this.activity.runOnUiThread(new RequestFailTask(this));
		} finally {
			this.activity.runOnUiThread(new DismissVerifyDialogTask(this));
		}
	}
}
