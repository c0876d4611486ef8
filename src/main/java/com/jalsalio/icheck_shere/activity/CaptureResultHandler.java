package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the scan check-in response. Only what == 100 is acted on, and obj must be the raw
 * response string.
 */
class CaptureResultHandler extends Handler {
    final CaptureActivity activity;

    CaptureResultHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 100) {
            String var2 = (String)message.obj;
            // An empty response is treated as a failed check-in, and the preview restarts so the
            // user can scan again.
            if(TextUtils.isEmpty(var2)) {
                this.activity.showToast("签到失败");
                this.activity.scanSucceeded = false;
                this.activity.sleep(1000);
                this.activity.progressDialog.dismiss();
                this.activity.captureHandler.restartPreview();
            } else {
                JSONObject var3 = null;

                try {
                    var3 = new JSONObject(var2);
                } catch (JSONException var26) {
                    var26.printStackTrace();
                    // Unparseable JSON returns here with no toast and no preview restart.
                    return;
                }

                String var4;
                try {
                    var4 = var3.getInt("network_code")+"";
                } catch (JSONException var25) {
                    var25.printStackTrace();
                    return;
                }

                boolean var5 = Integer.parseInt(var4) == 200;
                if(var5) {
                    try {
                        var4 = var3.getString("result");
                    } catch (JSONException var27) {
                        var27.printStackTrace();
                        return;
                    }

                    Log.w(this.activity.logTag, "解密前数据:" + var4);
                    try {
                        var4 = CryptoUtils.decrypt(var4, "res");
                        Log.w(this.activity.logTag, "解密后数据:" + var4);
                    } catch (Exception var19) {
                        // The dismiss and the toast are wrapped separately, so a failure there is
                        // only printed. Scanning resumes either way.
                        try {
                            this.activity.progressDialog.dismiss();
                            ToastUtils.show(this.activity, "网络连接异常,请检查网络");
                        } catch (Exception var28) {
                            var28.printStackTrace();
                        }
                        this.activity.scanSucceeded = false;
                        this.activity.captureHandler.restartPreview();
                        return;
                    }

                    try {
                        boolean var6 = TextUtils.isEmpty(var4);

                        if(var6) {
                            this.activity.showToast("签到失败");
                            this.activity.scanSucceeded = false;
                            this.activity.sleep(1000);
                            this.activity.progressDialog.dismiss();
                            this.activity.captureHandler.restartPreview();
                            return;
                        }

                        JSONObject var7 = new JSONObject(var4);

                        int var8 = var7.getInt("statusCode");

                        // Failure codes clear scanSucceeded, dismiss the dialog and restart the
                        // preview. 10004 shows the tip view instead of restarting. 10001 and 10014
                        // open SignSuccessActivity and finish this screen. Unlisted codes change
                        // nothing.
                        switch(var8) {
                            case 0:
                                HashMap var20 = new HashMap();
                                var20.put("result", "LoginFailed");
                                MobclickAgent.onEvent(this.activity, "scan", var20);
                                this.activity.showToast("信息验证失败，请重新进入应用或重新登陆");
                                Log.w(this.activity.logTag, "登陆已失效");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            case 1:
                                HashMap var10 = new HashMap();
                                var10.put("result", "IllegalRequest");
                                MobclickAgent.onEvent(this.activity, "scan", var10);
                                this.activity.showToast("请求异常");
                                Log.w(this.activity.logTag, "非法请求");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            case 10001:
                                HashMap var21 = new HashMap();
                                var21.put("result", "Success");
                                MobclickAgent.onEvent(this.activity, "scan", var21);
                                this.activity.showToast("签到成功");
                                Log.w(this.activity.logTag, "签到成功");
                                this.activity.progressDialog.dismiss();
                                // var4 is already a String, so this is the decrypted JSON text
                                // unchanged.
                                String result = var4.toString();
                                Intent intent = new Intent(this.activity, SignSuccessActivity.class);
                                intent.putExtra("signResult", result);
                                // The extra key keeps the "courseHourse" spelling used elsewhere
                                // in this package.
                                intent.putExtra("courseHourse", this.activity.courseHours);
                                this.activity.startActivity(intent);
                                // Finishing after startActivity removes the scanner from the back
                                // stack.
                                this.activity.finish();
                                break;
                            case 10004:
                                this.activity.showToast("签到课程不存在");
                                Log.w(this.activity.logTag, "签到课程不存在");
                                this.activity.scanSucceeded = false;
                                this.activity.progressDialog.dismiss();
                                // 0 is View.VISIBLE.
                                this.activity.networkTipView.setVisibility(0);
                                this.activity.networkTipView.setText(this.activity.getResources().getString(R.string.not_sign_course_string));
                                break;
                            case 10008:
                                HashMap var13 = new HashMap();
                                var13.put("result", "TimeOut");
                                MobclickAgent.onEvent(this.activity, "scan", var13);
                                this.activity.showToast("签到超时");
                                Log.w(this.activity.logTag, "签到超时");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            case 10009:
                                this.activity.showToast("签到信息未找到");
                                Log.w(this.activity.logTag, "签到信息未找到");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            case 10010:
                                HashMap var15 = new HashMap();
                                var15.put("result", "WrongParam");
                                MobclickAgent.onEvent(this.activity, "scan", var15);
                                this.activity.showToast("请求错误");
                                Log.w(this.activity.logTag, "参数错误");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            case 10014:
                                Log.w(this.activity.logTag, "已请假");
                                this.activity.progressDialog.dismiss();
                                String result2 = var4.toString();

                                Intent intent2 = new Intent(this.activity, SignSuccessActivity.class);
                                intent2.putExtra("signResult", result2);
                                intent2.putExtra("courseHourse", this.activity.courseHours);
                                this.activity.startActivity(intent2);
                                this.activity.finish();
                                break;
                        }
                    } catch (Exception var24) {
                        // An unreadable reply fails the check-in like an empty one.
                        var24.printStackTrace();
                        this.activity.showToast("签到失败");
                        this.activity.scanSucceeded = false;
                        this.activity.progressDialog.dismiss();
                        this.activity.captureHandler.restartPreview();
                    }
                } else {
                    // Non-200 network codes go to handleNetworkCode together with the dialog, and then
                    // scanning resumes.
                    NetworkUtils.handleNetworkCode(this.activity, this.activity.progressDialog, Integer.parseInt(var4));
                    this.activity.scanSucceeded = false;
                    this.activity.sleep(1000);
                    this.activity.captureHandler.restartPreview();
                }
            }
        }

    }


}
