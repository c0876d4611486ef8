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

/**
 * Background task that posts feedback. Each outcome is shown through a runnable on the UI thread
 * that dismisses progressDialog.
 */
class SuggestSubmitTask implements Runnable {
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
            // The content is UTF-8 encoded first and then encrypted below.
            String encode = Base64Utils.encode(this.content, "utf-8");

            PackageInfo pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionCode is kept in inputCount and sent as versionNum.
            activity.inputCount = pInfo.versionCode;

            String result = activity.inputCount+"";
            Log.e(activity.logTag,"versionCode-------> "+result);
            Log.e(activity.logTag,"SuggestContent-------> "+encode);
            Log.e(activity.logTag,"typeOfClient-------> 学生端");
            Log.e(activity.logTag,"userID-------> "+this.userId);

            String typeOfClient = "学生端";
            // forms is always "0".
            String forms="0";
            // Form fields use mode "fee", the command uses "com" and the key uses "key", matching
            // the other requests.
            result = CryptoUtils.encrypt(result, "fee");
            typeOfClient = CryptoUtils.encrypt(typeOfClient, "fee");
            String userId = CryptoUtils.encrypt(this.userId, "fee");
            forms = CryptoUtils.encrypt(forms, "fee");
            encode = CryptoUtils.encrypt(encode, "fee");
            String command = CryptoUtils.encrypt("feedback", "com");
            String key = CryptoUtils.encrypt(this.accessKey, "key");
            Map var6;

            var6 = new HashMap();
            var6.put("versionNum", result);
            var6.put("type", typeOfClient);
            var6.put("userId", userId);
            var6.put("forms", forms);
            var6.put("content", encode);
            var6.put("command", command);
            var6.put("key", key);

            String var13 = NetworkUtils.post(AppConfig.address, var6);
            Log.e("result","结果"+var13);
            boolean var14 = TextUtils.isEmpty(var13);
            // An empty response shows "提交失败" via SubmitFailedRunnable.
            if(var14){
                activity.runOnUiThread(new SubmitFailedRunnable(this));
                return;
            }
            JSONObject var15 = new JSONObject(var13);
            int var16 = var15.getInt("network_code");
            if(var16 != 200){
                // Non-200 network codes are reported, and the report closes progressDialog.
                final int networkCode = var16;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NetworkUtils.handleNetworkCode(activity, activity.progressDialog, networkCode);
                    }
                });
                return;
            }

            var13 = var15.getString("result");
            try {
                var13 = CryptoUtils.decrypt(var13, "res");
                Log.e("decryptResult解密后数据 ",var13);
            } catch (Exception var17) {
                var17.printStackTrace();
                this.activity.runOnUiThread(new SuggestNetworkErrorRunnable(this));
                return;
            }

            var15 = new JSONObject(var13);
            int var18 = var15.getInt("statusCode");

            // 10001 closes the screen, 1 is a request exception, and every other status gets the
            // generic failure toast.
            switch (var18){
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

        } catch (Exception var18){
            // Any exception, including the package lookup or JSON parsing, lands here.
            var18.printStackTrace();
            this.activity.runOnUiThread(new SubmitExceptionRunnable(this));
        }
    }
}
