/*
 * Asks the server to verify an SMS code and change the phone number, then reports the outcome on
 * screen. Each field is encrypted by CryptoUtils under a tag and posted to AppConfig.address. The
 * JSON reply is read in two layers: network_code 200 leads to a decrypted statusCode that picks
 * one result task, and any other code goes to PhoneShowErrorCodeTask. Results reach the screen
 * only through runOnUiThread, and the finally block posts PhoneDismissLoadingTask after whichever
 * result task was queued.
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

class PhoneChangeRequestTask implements Runnable {
    /**
     * The screen whose dialogs, preferences and TAG every result task reaches through this field.
     */
    final SettingDepartSignPhone activity;
    private final String phoneNumber;
    private final String code;
    private final String key;

    PhoneChangeRequestTask(SettingDepartSignPhone activity, String phoneNumber, String code, String key) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // Tags differ per field: "com" for the command, "ver" for phone, code and type, and
            // "key" for the key. A change to one tag applies only to that field.
            String cmd = CryptoUtils.encrypt("vercode", "com");
            String phoneEnc = CryptoUtils.encrypt(phoneNumber, "ver");
            String codeEnc = CryptoUtils.encrypt(code, "ver");
            String keyEnc = CryptoUtils.encrypt(key, "key");
            String typeEnc = CryptoUtils.encrypt("1", "ver");

            Map<String, String> params = new HashMap<>();
            params.put("phoneNumber", phoneEnc);
            params.put("command", cmd);
            params.put("code", codeEnc);
            params.put("key", keyEnc);
            params.put("type", typeEnc);

            String resp = NetworkUtils.post(AppConfig.address, params);

            // An empty reply is reported and the method returns. The finally block still posts
            // PhoneDismissLoadingTask.
            if (TextUtils.isEmpty(resp)) {
                activity.runOnUiThread(new EmptyVerifyResponseTask(this));
                return;
            }

            // A reply that is not valid JSON, or lacks network_code, throws here and ends in the
            // outer catch with RequestFailedTask.
            JSONObject json = new JSONObject(resp);
            int networkCode = json.getInt("network_code");
            if (networkCode == 200) {
                String encryptedResult = json.getString("result");
                Log.w(activity.TAG, "解密前数据:" + encryptedResult);
                String decrypted;
                // This inner try keeps a decryption failure apart from other errors, so it shows a
                // connection toast instead of the generic failure.
                try {
                    decrypted = CryptoUtils.decrypt(encryptedResult, "res");
                    Log.w(activity.TAG, "解密后数据:" + decrypted);
                } catch (Exception e) {
                    activity.runOnUiThread(new PhoneChangeNetworkErrorTask(this));
                    e.printStackTrace();
                    return;
                }
                JSONObject decryptedJson = new JSONObject(decrypted);
                // Status 10018 means a bad code, 10001 success, 1 a server error and 0 failed
                // verification; any other value, such as 5, falls to RequestFailedTask. Each case
                // returns, but finally still runs.
                switch (decryptedJson.getInt("statusCode")) {
                    case 10018:
                        activity.runOnUiThread(new CodeInvalidTask(this));
                        Log.w(activity.TAG, "验证码失效或者错误");
                        return;
                    case 10001:
                        activity.runOnUiThread(new PhoneChangeSuccessTask(this, phoneNumber));
                        Log.w(activity.TAG, "在主动修改手机号码页面修改成功");
                        return;
                    case 1:
                        activity.runOnUiThread(new ServerRequestErrorTask(this));
                        Log.w(activity.TAG, "服务器返回异常");
                        return;
                    case 0:
                        activity.runOnUiThread(new InfoVerifyFailedRetryTask(this));
                        Log.w(activity.TAG, "登陆已失效");
                        return;
                    default:
                        activity.runOnUiThread(new RequestFailedTask(this));
                        return;
                }
            } else {
                // A non-200 transport code, for example 500, is passed to the error task for
                // display.
                activity.runOnUiThread(new PhoneShowErrorCodeTask(this, networkCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(activity.TAG, "出现异常");
            activity.runOnUiThread(new RequestFailedTask(this));
        } finally {
            // runOnUiThread from a worker thread queues tasks in order, so this dismissal runs
            // after the result task posted above.
            activity.runOnUiThread(new PhoneDismissLoadingTask(this));
        }
    }
}
