/*
 * Submits the profile edits held on SettingDepartSignPhone to the server and reports the outcome
 * on the UI thread. It Base64-encodes the signature into phone.encodedSignature, then encrypts
 * department, sex, encoded signature, key and the "updateprofile" command and posts them to
 * AppConfig.address. A reply with network_code 200 has its result field decrypted and parsed, and
 * its statusCode picks one notifier. On 10001, the same values are first written to the stu_infor
 * row for phone.userId. Every path past the encoding step ends with ProfileUpdateFinisher.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Submits the department, sex and signature to the server's profile update
 * command and stores them locally on success.
 */
final class ProfileUpdateTask implements Runnable {
	final SettingDepartSignPhone phone;

	ProfileUpdateTask(SettingDepartSignPhone phone) {
		this.phone = phone;
	}

	@Override
	public void run() {
		// Logs the previous encoded signature before it is replaced.
		String signatureString = phone.encodedSignature;
		Log.i(phone.TAG, "signatureString" + signatureString);
		try {
			phone.encodedSignature = Base64Utils.encode(phone.signature, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			phone.runOnUiThread(new ProfileSubmitFailedNotifier(this));
			// This return comes before the try/finally below, so ProfileUpdateFinisher is not
			// posted on this path.
			return;
		}
		Log.i(phone.TAG, "signature" + phone.signature);

		try {


			String ciphertextDepartment = CryptoUtils.encrypt(phone.department,
					"upd");
			String ciphertextSex = CryptoUtils.encrypt(phone.sex, "upd");
			String ciphertextSignature = CryptoUtils.encrypt(phone.encodedSignature, "upd");
			String ciphertextKey = CryptoUtils.encrypt(phone.key, "key");
			String ciphertextCommand = CryptoUtils.encrypt("updateprofile", "com");
			Map<String, String> map = new HashMap<String, String>();
			map.put("key", ciphertextKey);
			map.put("department", ciphertextDepartment);
			map.put("command", ciphertextCommand);
			map.put("sex", ciphertextSex);
			map.put("signature", ciphertextSignature);

			String jsonStr = NetworkUtils.post(AppConfig.address, map);
			// An empty or null reply posts ProfileDataFetchFailedNotifier. A network_code other
			// than 200 posts nothing but the finisher.
			if (TextUtils.isEmpty(jsonStr)) {
				phone.runOnUiThread(new ProfileDataFetchFailedNotifier(this));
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
						e.printStackTrace();
						phone.runOnUiThread(new ProfileNetworkErrorNotifier(
								this));
						// Returning here still runs the finally block, so the finisher follows the
						// network-error notifier.
						return;
					}
					JSONObject resultJson = new JSONObject(result);
					// Example: a decrypted result of {"statusCode":10001} stores the values
					// locally and posts the success toast, and then the finisher closes the
					// activity.
					int statusCode = resultJson.getInt("statusCode");
					// 异常处理
					switch (statusCode) {
					case 0:
						// 被迫登陆，可能出现错误
						phone.runOnUiThread(new InfoVerifyFailedNotifier(this));
						break;
					case 1:
						phone.runOnUiThread(new RequestExceptionNotifier(this));
						break;
					case 10001:
						// 成功提交修改的内容
						phone.submitDialog.dismiss();
						ContentValues values = new ContentValues();
						values.put("department", phone.department);
						// Stores the encoded signature, the same form sent to the server, not the
						// raw signature.
						values.put("signature", phone.encodedSignature);
						values.put("sex", phone.sex);
						// Only rows whose user_id equals phone.userId are updated; the one
						// placeholder matches the one-element argument array.
						phone.userInfoService.updateStudentRows(phone,
								"stu_infor", values, "user_id=? ",
								new String[] { phone.userId });

						phone.runOnUiThread(new ProfileSaveSuccessNotifier(this));
						Log.w(phone.TAG, "设置个人资料成功");
						break;
					default:
						phone.runOnUiThread(new ProfileRequestFailedNotifier(this));
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any JSON or network exception lands here, including a missing network_code, result
			// or statusCode field.
			phone.runOnUiThread(new ProfileRequestErrorNotifier(this));
			Log.w(phone.TAG, "出现异常");
			e.printStackTrace();
		} finally {
			phone.runOnUiThread(new ProfileUpdateFinisher(this));
		}
	}
}
