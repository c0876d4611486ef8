/*
 * Sends the feedback text from SuggestActivity and returns each outcome to the UI thread through
 * runOnUiThread. The content is Base64-encoded, the app's versionCode is read, and each field is
 * encrypted with the "fee" label before everything is posted to AppConfig.address. Outcomes map as
 * follows: an empty reply goes to SubmitFailedRunnable, a non-200 code to handleNetworkCode, a
 * decryption failure to SuggestNetworkErrorRunnable, and statusCode 10001, 1 or any other value to
 * SubmitSuccessRunnable, SuggestRequestExceptionRunnable or OtherErrorRunnable. Any other
 * exception goes to SubmitExceptionRunnable.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SuggestSubmitTask implements Runnable {
    /**
     * Package-private so that the result runnables can reach its progressDialog, logTag and
     * finish.
     */
    final SuggestActivity activity;
    private final String content;
    private final String userId;
    private final String accessKey;

    SuggestSubmitTask(SuggestActivity activity,String content, String userId, String key) {
        this.activity = activity;
        this.content = content;
        this.userId = userId;
        this.accessKey = key;
    }

    @Override
    public void run() {
        try{
            // The content is Base64-encoded first and then encrypted below, so what gets encrypted
            // is the Base64 text.
            String encode = Base64Utils.encode(this.content, "utf-8");

            // If the package lookup throws, the outer catch reports it through
            // SubmitExceptionRunnable. The version read here is also stored on the activity.
            PackageInfo pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            activity.versionCode = pInfo.versionCode;

            String versionNum = activity.versionCode+"";
            Log.e(activity.logTag,"versionCode-------> "+versionNum);
            Log.e(activity.logTag,"SuggestContent-------> "+encode);
            Log.e(activity.logTag,"typeOfClient-------> 学生端");
            Log.e(activity.logTag,"userID-------> "+this.userId);

            String typeOfClient = "学生端";
            // forms is always sent as "0", encrypted like the other fields.
            String forms="0";
            versionNum = CryptoUtils.encrypt(versionNum, "fee");
            typeOfClient = CryptoUtils.encrypt(typeOfClient, "fee");
            String userId = CryptoUtils.encrypt(this.userId, "fee");
            forms = CryptoUtils.encrypt(forms, "fee");
            encode = CryptoUtils.encrypt(encode, "fee");
            String command = CryptoUtils.encrypt("feedback", "com");
            String key = CryptoUtils.encrypt(this.accessKey, "key");
            Map<String, String> params = new HashMap<>();
            params.put("versionNum", versionNum);
            params.put("type", typeOfClient);
            params.put("userId", userId);
            params.put("forms", forms);
            params.put("content", encode);
            params.put("command", command);
            params.put("key", key);

            String response = NetworkUtils.post(AppConfig.address, params);
            Log.e("result","结果"+response);
            if(TextUtils.isEmpty(response)){
                activity.runOnUiThread(new SubmitFailedRunnable(this));
                return;
            }
            // If the outer or inner JSON is malformed, or a field is missing, the exception
            // reaches the outer catch.
            JSONObject responseJson = new JSONObject(response);
            int networkCode = responseJson.getInt("network_code");
            if(networkCode != 200){
                // Non-200 network codes are reported, and the report closes progressDialog.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NetworkUtils.handleNetworkCode(activity, activity.progressDialog, networkCode);
                    }
                });
                return;
            }

            String result = responseJson.getString("result");
            try {
                result = CryptoUtils.decrypt(result, "res");
                Log.e("decryptResult解密后数据 ",result);
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new SuggestNetworkErrorRunnable(this));
                return;
            }

            JSONObject resultJson = new JSONObject(result);
            int statusCode = resultJson.getInt("statusCode");

            switch (statusCode){
                case 10001:
                    this.activity.runOnUiThread(new SubmitSuccessRunnable(this));
                    break;
                case 1:
                    this.activity.runOnUiThread(new SuggestRequestExceptionRunnable(this));
                    break;
                default:
                    this.activity.runOnUiThread(new OtherErrorRunnable(this));
                    break;
            }

        } catch (Exception e){
            e.printStackTrace();
            this.activity.runOnUiThread(new SubmitExceptionRunnable(this));
        }
    }
}
