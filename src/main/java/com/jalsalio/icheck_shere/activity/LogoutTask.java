/*
 * Sends the logout command with the stored session key and reads the server's answer. run reads
 * key from the dialog's preferences, posts the encrypted command and key, and on network_code 200
 * decrypts the result and logs its statusCode. Only an empty reply and a non-200 code reach the
 * UI, through LogoutNetworkErrorTask and LogoutErrorTask. Decryption failures, an empty plaintext,
 * JSON errors and unknown status codes end with a log line or a stack trace.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutTask implements Runnable {

    LogoutTask(LogOutDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        // A missing preference falls back to the default and is still encrypted and sent.
        String key = dialog.preferences.getString("key", "");
        try {
            //*************创建Map**************
            Map<String, String> map = new HashMap<>();
            map.put("command",
                    CryptoUtils.encrypt("logout", "com") );
            map.put("key", CryptoUtils.encrypt(key, "key"));

            String result = NetworkUtils.post(AppConfig.address, map);
            //*************创建Map**************

            if (TextUtils.isEmpty(result)) {
                // An empty or null reply is the only case reported as a network problem here.
                dialog.runOnUiThread(new LogoutNetworkErrorTask(this));
            } else {

                JSONObject object = new JSONObject(result);
                //返回请求码
                int networkCode = object.getInt("network_code");
                Log.w(dialog.tag, "NETWORK_CODE" + networkCode);
                //请求成功之后
                if (networkCode ==
                        200) {
                    String cipherText = object.getString("result");
                    //返回密文
                    String plaintext;
                    try {
                        plaintext = CryptoUtils.decrypt(cipherText, "res");
                        Log.w(dialog.tag, "解密后数据：" + plaintext);
                    } catch (Exception e) {

                        e.printStackTrace();
                        // A decryption failure returns without any UI message, unlike the
                        // empty-reply case.
                        return;
                    }
                    Log.w(dialog.tag, "解密后数据：" + plaintext);
                    if (TextUtils.isEmpty(plaintext)) {
                        //返回数据为空
                        Log.w(dialog.tag, "返回数据为空");
                    } else {
                        final JSONObject resultObj = new JSONObject(plaintext);
                        int statusCode = resultObj.getInt("statusCode");
                        Log.w(dialog.tag, "statusCode" + statusCode);
                        // The known status codes (0, 1 and 10001) are only logged; no branch
                        // changes state or posts to the UI.
                        switch (statusCode) {
                            case 0:
                                //statusCode:0     登陆已失效
                                Log.w(dialog.tag, "登陆已失效");
                                break;
                            case 1:
                                //statusCode:1     非法请求
                                Log.w(dialog.tag, "非法请求");
                                break;
                            case 10001:
                                //statusCode:10001     退出登录
                                Log.w(dialog.tag, "退出登录");
                                break;
                            default:
                                return;
                        }
                    }

                } else {
                    // The raw network code is forwarded for NetworkUtils to interpret.
                    dialog.runOnUiThread(new LogoutErrorTask(this, networkCode));
                }
            }

        } catch (JSONException e) {
            // JSON errors and other exceptions only print a stack trace; the user sees nothing.
            e.printStackTrace();
        } catch (Exception e) {
            //异常错误
            e.printStackTrace();
        }
    }

    final LogOutDialog dialog;
}
