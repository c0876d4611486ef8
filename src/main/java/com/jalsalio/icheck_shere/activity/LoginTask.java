/*
 * Performs the login request and routes each outcome to a small Runnable posted with
 * runOnUiThread. run encrypts the command, a fixed key, the student id, the password and the push
 * id, then posts them. On network_code 200 it decrypts the result into activity.schoolName before
 * posting LoginResultTask. An empty reply, an empty result, a decryption failure and any other
 * network code each post their own task. The finally block always posts LoginDismissTask, so the
 * dialog is closed after every outcome.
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

class LoginTask implements Runnable {
    private final String jpushId;

    LoginTask(LoginActivity activity, String jpushId) {
        this.activity = activity;
        this.jpushId = jpushId;
    }

    public void run() {
        try {
            String command = CryptoUtils.encrypt("login", "com");//要传递的命令
            // Login sends the encrypted literal "0" as its key, whereas the leave fetch and logout
            // send a stored key.
            String key = CryptoUtils.encrypt("0", "key");//key
            String log_id = CryptoUtils.encrypt(activity.studentId, "log");//登陆id加密
            String userPassword = CryptoUtils.encrypt(activity.password, "log");//用户密码加密
            //极光推送ID加密
            String jPushId = CryptoUtils.encrypt(jpushId, "log");
            //*************创建Map**************
            Map<String, String> map = new HashMap<>();
            map.put("command", command);
            map.put("key", key);
            map.put("studentId", log_id);
            map.put("userPassword", userPassword);
            map.put("jpushId", jPushId);
            //*************创建Map**************

            //得到返回的数据
            String loginResult = NetworkUtils.post(AppConfig.address, map);
            Log.w("loginActivity-login_result", "loginActivity-login_result+返回的数据" + loginResult);

            if (TextUtils.isEmpty(loginResult)) {
                activity.runOnUiThread(new LoginMismatchTask(this));
                //返回数据为空
                Log.w(activity.tag, "登录超时，返回数据为空");
                return;
            }
            //json转化
            JSONObject jsonObject = new JSONObject(loginResult);
            //获取登陆请求码
            int networkCode = jsonObject.getInt("network_code");

            //OK---请求成功
            if (networkCode == 200) {
                //获取登陆结果
                String cipherText = jsonObject.getString("result");
                //如果result为空
                if (TextUtils.isEmpty(cipherText)) {
                    activity.runOnUiThread(new LoginTimeoutTask(this));
                    return;
                }
                Log.w(activity.tag, "解密前数据:" + cipherText);
                //解密数据
                try {
                    // The plaintext is kept on the activity before LoginResultTask is posted, so
                    // that task reads the new value.
                    activity.schoolName = CryptoUtils.decrypt(cipherText, "res");
                    Log.w(activity.tag, "解密后数据:" + activity.schoolName);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new LoginNetworkErrorTask(this));
                    return;
                }


                activity.runOnUiThread(new LoginResultTask(this));
            } else {
                activity.runOnUiThread(new LoginErrorTask(this, networkCode));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(activity.tag, "登陆出现了异常");
        } finally {
            activity.runOnUiThread(new LoginDismissTask(this));
        }
    }

    final LoginActivity activity;
}
