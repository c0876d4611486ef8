/*
 * Asks the server to send an SMS verification code to a phone number, then reports the outcome on
 * the UI thread. It runs off the UI thread and posts one of several small Runnable tasks through
 * activity.runOnUiThread for each outcome. The reply holds a network_code and an encrypted result.
 * That result decrypts to JSON with a statusCode, which picks the task. Whatever the path, the
 * finally block then posts ForgetPasswordDismissDialogTask.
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

class FetchVerifyCodeTask implements Runnable {
	final ForgetPasswordActivity activity;
	private final String phoneNumber;

	FetchVerifyCodeTask(final ForgetPasswordActivity activity,
			final String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		String result = null;
		int statusCode = 0;
		String phone = phoneNumber;
		try {
			String command = "getcodetwo";
			String encryptedCommand = CryptoUtils.encrypt(command, "com");
			String encryptedPhone = CryptoUtils.encrypt(phone, "get");
			Map<String, String> params = new HashMap<String, String>();
			params.put("command", encryptedCommand);
			params.put("phoneNumber", encryptedPhone);

			result = NetworkUtils.post(AppConfig.address, params);
			// An empty reply stops here; the finally block still posts
			// ForgetPasswordDismissDialogTask.
			if (TextUtils.isEmpty(result)) {
				activity.runOnUiThread(new ForgetPasswordEmptyResponseTask(FetchVerifyCodeTask.this));
				return;
			}
			// A reply that is not JSON or has no integer network_code throws JSONException, which
			// the outer catch turns into ForgetPasswordUnknownErrorTask.
			JSONObject obj = new JSONObject(result);
			int network_code = obj.getInt("network_code");
			if (network_code == 200) {
				String resDataBefore = obj.getString("result");
				Log.w(activity.tag, "解密前数据:"+resDataBefore);
				String decryptRes = null;
				try {
					// Failed decryption is reported as a network problem rather than an unknown
					// error; the return still runs the finally block.
					decryptRes = CryptoUtils.decrypt(resDataBefore, "res");
					Log.w(activity.tag, "解密后数据:"+decryptRes);
				} catch (Exception e) {
					activity.runOnUiThread(new DecryptErrorTask(FetchVerifyCodeTask.this));
					e.printStackTrace();
					return;
				}
				JSONObject resInforObj = new JSONObject(decryptRes);
				statusCode = resInforObj.getInt("statusCode");
				// Each known statusCode posts its own task and returns. For example, 10019 posts
				// SmsLimitTask, and 10017 posts PhoneNotRegisteredTask.
				switch (statusCode) {
				case 0:

					activity.runOnUiThread(new LoginExpiredTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag, "登陆已失效");
					return;
				case 1:

					activity.runOnUiThread(new RequestErrorRetryTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag, "请求出现异常，请重新获取");
					return;
				case 10001:
					// startCountdown is called here on the worker thread, before CodeSentTask is
					// posted.
					activity.startCountdown();

					activity.runOnUiThread(new CodeSentTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag,
							"手机号码已经提交到服务器，验证码正在发送发送");
					return;
				case 10015:

					activity.runOnUiThread(new CodeFetchFailTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag, "获取验证码失败，请重试");
					return;
				case 10017:

					activity.runOnUiThread(new PhoneNotRegisteredTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag, "手机号码未注册");
					return;
				case 10019:

					activity.runOnUiThread(new SmsLimitTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag, "发送短信次数超过限制");
					return;
				// An unlisted status code, for example 10020, gets the unknown error task and then
				// falls out of the switch into the finally block.
				default:
					activity.runOnUiThread(new ForgetPasswordUnknownErrorTask(FetchVerifyCodeTask.this));
					Log.w(activity.tag, "未知错误");
				}

			} else {
				// Codes other than 200, for example 500, go to ErrorCodeTask, which lets
				// NetworkUtils.handleNetworkCode decide the message.
				activity.runOnUiThread(new ErrorCodeTask(FetchVerifyCodeTask.this, network_code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(activity.tag, "出现异常");
			activity.runOnUiThread(new ForgetPasswordUnknownErrorTask(FetchVerifyCodeTask.this));
		} finally {
			// Posted after every outcome task, so the dismiss runs last on the UI thread; the
			// outcome tasks also dismiss progressDialog themselves.
			activity.runOnUiThread(new ForgetPasswordDismissDialogTask(FetchVerifyCodeTask.this));
		}

	}

}
