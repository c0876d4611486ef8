/*
 * Background task for the login request. It encrypts the command, key, student id, password and
 * JPush id, storing each on MainActivity, and posts them to AppConfig.address. It then reads the
 * JSON reply. Every outcome is reported by posting a small Runnable to the UI thread, because this
 * code runs off it.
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
 * 登录网络请求子线程
 */
class LoginRunnable implements Runnable {

    final MainActivity activity; //持有MainActivity实例引用

    LoginRunnable(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            // 加密字符串
            activity.encryptedCommand = CryptoUtils.encrypt("login", "com");
            activity.encryptedKey = CryptoUtils.encrypt("0", "key");
            activity.encryptedStudentId = CryptoUtils.encrypt(activity.studentId, "log");
            activity.encryptedPassword = CryptoUtils.encrypt(activity.userPassword, "log");
            activity.encryptedJpushId = CryptoUtils.encrypt(activity.jpushId, "log");

            Map<String, String> params = new HashMap<>();
            params.put("command", activity.encryptedCommand);
            params.put("key", activity.encryptedKey);
            params.put("studentId", activity.encryptedStudentId);
            params.put("userPassword", activity.encryptedPassword);
            params.put("jpushId", activity.encryptedJpushId);

            // A blocking call on this worker thread; the target is whatever AppConfig.address
            // holds at that moment.
            final String response = NetworkUtils.post(AppConfig.address, params);

            Log.w("loginActivity-login_result", "loginActivity-login_result+返回的数据" + response);

            // An empty or null reply shows the failure toast and returns. The finally block still
            // posts LoginFinishRunnable.
            if (TextUtils.isEmpty(response)) {
                activity.runOnUiThread(new LoginFailedRunnable(this));
                return;
            }
            // 解析服务器发送回来的登录结果
            JSONObject jsonObject = new JSONObject(response);
            // A reply without network_code, or one that is not valid JSON, throws here and lands
            // in the outer catch, which only logs.
            final int networkStatusCode = jsonObject.getInt("network_code");
            if (networkStatusCode == 200) {
                String result = jsonObject.getString("result");

                Log.d(activity.tag, "--------------解析登录返回数据之前：" + result);

                // loginResult must be set before LoginSuccessRunnable is posted, because that
                // runnable reads the field. If decryption fails, a network-error toast is shown
                // instead and success is not posted.
                try {
                    /* 进行解密处理 */
                    activity.loginResult = CryptoUtils.decrypt(result, "res");

                    Log.w(activity.tag, "--------------解密课程数据后：" + activity.loginResult);
                } catch (Exception e) {
                    // 解密失败则提示网络异常
                    activity.runOnUiThread(new NetworkErrorRunnable(this));
                    e.printStackTrace();
                    return;
                }
                activity.runOnUiThread(new LoginSuccessRunnable(this));
                return;
            } else {
                // Any code other than 200, for example 500, is handed to LoginErrorCodeRunnable
                // for NetworkUtils to handle.
                activity.runOnUiThread(new LoginErrorCodeRunnable(this, networkStatusCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(activity.tag, "登录出现异常");
        } finally {
            // Runs on every path, including the early returns.
            activity.runOnUiThread(new LoginFinishRunnable(this));
        }
    }
}
