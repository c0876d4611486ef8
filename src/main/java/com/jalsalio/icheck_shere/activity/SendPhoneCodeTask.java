/*
 * Asks the server, through the "getcodeone" command, to send a verification code to phoneNumber,
 * then reports the result on the UI thread. The key, command and number are each encrypted and
 * posted as form fields to AppConfig.address. A reply with network_code 200 has its result
 * decrypted and parsed, and its statusCode selects one UI task. Any other network_code goes to
 * SendCodeStatusNotifier. The finally block always posts SendCodeDismissTask, so the progress
 * dialog closes after whichever task was queued.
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

/**
 * Submits the phone number to the server so that a verification code is sent
 * to it.
 */
final class SendPhoneCodeTask implements Runnable {
	private final String key;
	private final String phoneNumber;
	final SettingDepartSignPhone phone;

	SendPhoneCodeTask(SettingDepartSignPhone phone, String key,
			String phoneNumber) {
		this.phone = phone;
		this.key = key;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		try {
			String ciphertextCommand = CryptoUtils.encrypt("getcodeone",
					"com");
			String ciphertextKey = CryptoUtils.encrypt(key, "key");
			String ciphertextPhoneNumber = CryptoUtils.encrypt(
					phoneNumber, "get");

			Map<String, String> map = new HashMap<String, String>();
			map.put("key", ciphertextKey);
			map.put("command", ciphertextCommand);
			map.put("phoneNumber", ciphertextPhoneNumber);
			// 获取返回json字符串
			String jsonStr = NetworkUtils.post(
					AppConfig.address, map);
			// An empty or null reply posts EmptyCodeResponseTask.
			if (TextUtils.isEmpty(jsonStr)) {
				phone.runOnUiThread(new EmptyCodeResponseTask(this));
			} else {
				JSONObject jsonObject = new JSONObject(jsonStr);
				int networkCode = jsonObject.getInt("network_code");
				if (networkCode == 200) {
					String result = jsonObject.getString("result");
					Log.w(phone.TAG, "解密前数据:" + result);
					try {
						result = CryptoUtils.decrypt(result, "res");
						Log.w(phone.TAG, "解密后数据:" + result);
					} catch (Exception e) {
						phone.runOnUiThread(new PhoneNetworkErrorTask(this));
						e.printStackTrace();
						// Returning here still runs the finally block, so the dialog is still
						// dismissed.
						return;
					}
					JSONObject resultJson = new JSONObject(result);
					int statusCode = resultJson.getInt("statusCode");
					// 异常处理
					switch (statusCode) {
					case 0:
						// 被迫登陆，可能出现错误
						phone.runOnUiThread(new PhoneInfoVerifyFailedTask(this));
						Log.w(phone.TAG, "登陆已失效");
						break;
					case 1:
						phone.runOnUiThread(new PhoneRequestErrorTask(this));
						Log.w(phone.TAG, "请求出现异常，请重新获取");
						break;
					case 10001:
						// runInBackground is called directly, before PhoneCodeSentTask is queued
						// for the UI thread.
						phone.runInBackground();
						phone.runOnUiThread(new PhoneCodeSentTask(this));
						Log.w(phone.TAG, "手机号码已经提交到服务器，验证码正在发送发送");
						break;
					case 10007:
						phone.runOnUiThread(new PhoneAlreadyRegisteredTask(this));
						Log.w(phone.TAG, "手机号码已被注册");
						break;
					case 10015:
						phone.runOnUiThread(new PhoneCodeFetchFailedTask(this));
						Log.w(phone.TAG, "获取验证码失败");
						break;
					case 10019:
						phone.runOnUiThread(new SmsLimitExceededTask(this));
						Log.w(phone.TAG, "发送短信次数超过限制");
						break;
					default:
						phone.runOnUiThread(new SendCodeUnknownErrorNotifier(this));
						Log.w(phone.TAG, "未知错误");
						break;
					}
				} else {
					phone.runOnUiThread(new SendCodeStatusNotifier(this, networkCode));
				}
			}
		} catch (Exception e) {
			// Exceptions, such as a reply without network_code, are only logged. No toast is
			// shown; the finally block still dismisses the dialog.
			e.printStackTrace();

			Log.w(phone.TAG, "出现异常");
		} finally {
			phone.runOnUiThread(new SendCodeDismissTask(this));
		}
	}
}
