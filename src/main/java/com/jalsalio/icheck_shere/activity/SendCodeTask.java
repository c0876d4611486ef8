/*
 * Requests an SMS verification code off the UI thread. The fixed command, key and phone number are
 * each encrypted with CryptoUtils under a different second argument, posted to AppConfig.address,
 * and the reply JSON is read. If network_code is 200, the decrypted "result" JSON's statusCode
 * picks one UI task; any other network code goes to ShowErrorCodeTask. Every outcome, including
 * early returns and exceptions, ends with DismissLoadingTask posted from finally.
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

class SendCodeTask implements Runnable {
	private final String key;
	// 手机号码
	private final String phoneNumber;
	final FirstLoginActivity activity;
	SendCodeTask(FirstLoginActivity activity, String key, String phoneNumber) {
		this.activity = activity;
		this.key = key;
		this.phoneNumber=phoneNumber;
	}

	@Override
	public void run() {
		try {
			// All three values are encrypted before sending; the map keys "key", "command" and
			// "phoneNumber" name the form fields.
			String command = CryptoUtils
					.encrypt("getcodeone", "com");
			String enKey = CryptoUtils.encrypt(this.key,
					"key");
			String encodePhoneNumber = CryptoUtils
					.encrypt(this.phoneNumber, "get");
			Map<String, String> sendMap = new HashMap<String, String>();
			sendMap.put("key", enKey);
			sendMap.put("command", command);
			sendMap.put("phoneNumber", encodePhoneNumber);
			String response = NetworkUtils.post(
					AppConfig.address, sendMap);
			// An empty or null response queues EmptyResponseTask; the return still passes through
			// finally, so DismissLoadingTask follows.
			if (TextUtils.isEmpty(response)) {
				this.activity.runOnUiThread(new EmptyResponseTask(this));
				return;
			}
			JSONObject json = new JSONObject(response);
			// getInt throws if network_code is missing or not numeric, sending control to the
			// outer catch and UnknownErrorTask.
			int status = json.getInt("network_code");
			if (status == 200) {
				String deString = json.getString("result");
				Log.w(this.activity.tag,"解密前数据:" + deString);
				String decodeString = null;
				// A decryption failure is reported as a network error and stops here; the inner
				// catch keeps it from also reaching UnknownErrorTask.
				try {
					decodeString = CryptoUtils.decrypt(
							deString, "res");
					Log.w(this.activity.tag,"解密后数据:"
							+ decodeString);
				} catch (Exception e) {
					e.printStackTrace();
					this.activity.runOnUiThread(new SendCodeNetworkErrorTask(
							this));
					return;
				}
				// The decrypted text is parsed as a second JSON object; if it is not JSON or lacks
				// statusCode, the outer catch posts UnknownErrorTask.
				json = new JSONObject(decodeString);
				int errorCode = json.getInt("statusCode");
				switch (errorCode) {
				case 0:
					this.activity.runOnUiThread(new LoginInvalidTask(this));
					Log.w(this.activity.tag,"登陆已失效");
					break;
				case 10015:
					this.activity.runOnUiThread(new CodeFetchFailedTask(this));
					Log.w(this.activity.tag,"获取验证码失败");
					break;
				case 10019:
					this.activity.runOnUiThread(new TooManySmsTask(this));
					Log.w(this.activity.tag,"发送短信次数超过限制");
					break;
				case 10001:
					// startCountdown runs on this background thread, before CodeAlreadySentTask is
					// queued for the UI thread.
					this.activity.startCountdown();
					this.activity.runOnUiThread(new CodeAlreadySentTask(this));
					Log.w(this.activity.tag,
							"手机号码已经提交到服务器，验证码正在发送发送");
					break;
				case 10007:
					this.activity.runOnUiThread(new PhoneRegisteredTask(this));
					Log.w(this.activity.tag,"手机号码已被注册");
					break;
				case 1:
					this.activity.runOnUiThread(new RequestExceptionTask(this));
					Log.w(this.activity.tag,"请求出现异常，请重新获取");
					break;
				default:
					this.activity.runOnUiThread(new UnknownErrorTask(this));
					Log.w(this.activity.tag,"未知错误");
				}

			} else {
				this.activity.runOnUiThread(new ShowErrorCodeTask(this,status));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(this.activity.tag,"出现异常");
			this.activity.runOnUiThread(new UnknownErrorTask(this));
		} finally {
			this.activity.runOnUiThread(new DismissLoadingTask(this));
		}
	}

}
