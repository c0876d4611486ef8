/*
 * Background task that looks up the server address for a chosen school. It posts the encrypted
 * school name to a fixed endpoint and parses the JSON reply. It reports each outcome by posting a
 * Runnable to the UI thread. On success it updates AppConfig.address and saves the address and
 * school name to the activity's preferences.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更新学校网络请求服务器子线程
 */
class SchoolUpdateTask implements Runnable {

    final SchoolListActivity activity; // 持有SchoolListActivity实例引用
    private final String schoolName;
    /**
     * Raw reply from the last run; null until the request returns.
     */
    String result = null;

    SchoolUpdateTask(SchoolListActivity activity, String schoolName) {
        this.activity = activity;
        this.schoolName = schoolName;
    }

    @Override
    public void run() {
        try {
            String address = "http://server.example/app/getaddress";

            // 加密操作
            String encryptedSchoolName = CryptoUtils.encrypt(schoolName, "get");

            // 请求参数
            Map<String, String> params = new HashMap<>();
            params.put("schoolName", encryptedSchoolName);

            // 发送请求
            result = NetworkUtils.post(address, params);

            // An empty or null reply posts the empty-result handler, and no JSON is parsed.
            if (TextUtils.isEmpty(result)) {
                activity.runOnUiThread(new SchoolUpdateEmptyResultRunnable(this));
            } else {
                JSONObject jsonObject = new JSONObject(result);
                final int networkStatusCode = jsonObject.getInt("network_code");
                if (networkStatusCode == 200) {
                    // The result field is parsed directly as a JSON object carrying statusCode,
                    // and address when the lookup succeeds.
                    String resultString = jsonObject.getString("result");
                    Log.w(activity.tagName, "解密前数据:" + resultString);
                    jsonObject = new JSONObject(resultString);
                    final int statusCode = jsonObject.getInt("statusCode");
                    // 1 means a request exception, 10001 success and 10021 an unsupported school;
                    // any other value posts the generic failure handler.
                    switch (statusCode) {
                        case 1:
                            activity.runOnUiThread(new RequestExceptionRunnable(this));
                            break;
                        case 10001:
                            String schoolAddress = jsonObject.getString("address");
                            // The new address is set in memory first, so later login requests use
                            // it at once. commit then writes both keys synchronously before the
                            // broadcast and the success runnable.
                            AppConfig.address = schoolAddress;
                            activity.preferencesEditor.putString("address", schoolAddress);//登录地址
                            activity.preferencesEditor.putString("schoolName", schoolName);//学校名称
                            activity.preferencesEditor.commit();
                            activity.sendBroadcast(new Intent("finish_select_school"));
                            activity.runOnUiThread(new SchoolUpdateSuccessRunnable(this));
                            Log.w(activity.tagName, "验证学校成功");
                            break;
                        case 10021:
                            activity.runOnUiThread(new SchoolUnsupportedRunnable(this));
                            break;
                        default:
                            activity.runOnUiThread(new RequestFailedRunnable(this));
                            break;
                    }
                } else {
                    // A network_code other than 200 is handed to RequestErrorCodeRunnable with
                    // that code.
                    activity.runOnUiThread(new RequestErrorCodeRunnable(this, networkStatusCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, "请求失败");
            Log.w(activity.tagName, "出现异常");
            // The dialog is dismissed only if it exists, since progressDialog can be null here.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } finally {
            // Dismisses the dialog on every path, so it may be dismissed both here and again in
            // the posted runnables.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
