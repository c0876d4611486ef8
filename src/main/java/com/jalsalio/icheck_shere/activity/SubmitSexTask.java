/*
 * Sends the profile fields held by SettingSex to the server as an updateprofile command. Each
 * value is encrypted and posted to AppConfig.address. The JSON reply is unwrapped in two layers:
 * network_code first, then the decrypted statusCode, which ProfileUpdateResultTask applies.
 * Failures at each stage post their own toast task, and the finally block always queues
 * FinishAfterUpdateTask, so the screen closes whether the update worked or not.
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

class SubmitSexTask implements Runnable {
    final SettingSex activity;

    SubmitSexTask(SettingSex activity) { this.activity = activity; }

    @Override
    public void run() {
        try {
            // Profile fields use the "upd" tag, the key uses "key" and the command uses "com".
            String encryptedStudentNo = CryptoUtils.encrypt(activity.studentNo, "upd");
            String encryptedSex = CryptoUtils.encrypt(activity.sex, "upd");
            String encryptedStudentName = CryptoUtils.encrypt(activity.studentName, "upd");
            String encryptedKey = CryptoUtils.encrypt(activity.key, "key");
            String encryptedCommand = CryptoUtils.encrypt("updateprofile", "com");

            // studentNo is sent as "department" and studentName as "signature";
            // ProfileUpdateResultTask stores them under the same column names.
            Map<String, String> params = new HashMap<>();
            params.put("key", encryptedKey);
            params.put("department", encryptedStudentNo);
            params.put("command", encryptedCommand);
            params.put("sex", encryptedSex);
            params.put("signature", encryptedStudentName);

            String response = NetworkUtils.post(AppConfig.address, params);

            // A null or empty reply shows a fetch failure and returns. The finally block still
            // queues the finishing task.
            if (TextUtils.isEmpty(response)) {
                activity.runOnUiThread(new FetchDataFailedTask(this));
                return;
            }
            JSONObject json = new JSONObject(response);
            // Any other transport code, for example 500, ends in ProfileUpdateFailedTask.
            if (json.getInt("network_code") == 200) {
                String result = json.getString("result");
                Log.w(activity.logTag, "解密前数据:" + result);
                String decrypted;
                // A thrown decryption error and a null result take separate tasks, but both show
                // the same network toast.
                try {
                    decrypted = CryptoUtils.decrypt(result, "res");
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new NetworkErrorDialogTask(this));
                    return;
                }
                if (decrypted == null) {
                    activity.runOnUiThread(new NetworkExceptionTask(this));
                    return;
                } else {
                    Log.w(activity.logTag, "解密后数据:" + decrypted);
                    JSONObject decryptedJson = new JSONObject(decrypted);
                    // A missing statusCode throws a JSONException, which the outer catch turns
                    // into ProfileUpdateFailedTask.
                    int statusCode = decryptedJson.getInt("statusCode");
                    activity.runOnUiThread(new ProfileUpdateResultTask(this, statusCode));
                }
            } else {
                activity.runOnUiThread(new ProfileUpdateFailedTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ProfileUpdateFailedTask(this));
        } finally {
            // Queued after any result task, so the toast and database write run before the screen
            // finishes.
            activity.runOnUiThread(new FinishAfterUpdateTask(this));
        }
    }
}
