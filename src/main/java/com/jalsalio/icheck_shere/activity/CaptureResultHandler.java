/*
 * Handles the server's reply to a check-in scan, which arrives as message code 100 with the raw
 * response string in obj. The handler unwraps the outer JSON, checks network_code, decrypts the
 * "result" field with CryptoUtils and branches on the inner statusCode. Codes 10001 and 10014 open
 * SignSuccessActivity with the decrypted reply and finish the capture screen. Most other outcomes
 * clear scanSucceeded, dismiss progressDialog and call captureHandler.restartPreview so scanning
 * can resume. The handler reads and writes CaptureActivity's fields directly: scanSucceeded,
 * progressDialog, captureHandler, courseHours and networkTipView.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
 * thread that creates this handler.
 */
class CaptureResultHandler extends Handler {
    /**
     * The owning scan screen, whose package-private fields each branch below changes in place.
     */
    final CaptureActivity activity;

    CaptureResultHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only code 100 is acted on; any other code reaches super.handleMessage and nothing more.
        if(message.what == 100) {
            String response = (String)message.obj;
            // A null or empty response counts as a failed check-in. The handler waits through
            // activity.sleep(1000) before dismissing the dialog, so the toast comes before
            // scanning restarts.
            if(TextUtils.isEmpty(response)) {
                this.activity.showToast("签到失败");
                // scanSucceeded is cleared on every path that calls restartPreview, so the flag
                // and the preview state change together.
                this.activity.scanSucceeded = false;
                this.activity.sleep(1000);
                this.activity.progressDialog.dismiss();
                this.activity.captureHandler.restartPreview();
            } else {
                JSONObject responseJson;

                try {
                    // If the outer reply is not valid JSON, the handler only prints the stack
                    // trace and returns.
                    responseJson = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                int networkCode;
                try {
                    networkCode = responseJson.getInt("network_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // A network_code of 200 only means the request went through. The outcome itself is
                // in the encrypted "result" field.
                if(networkCode == 200) {
                    String result;
                    try {
                        result = responseJson.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    Log.w(this.activity.logTag, "解密前数据:" + result);
                    try {
                        // "res" is the same label that SignDataLoader and SuggestSubmitTask use to
                        // decrypt their replies.
                        result = CryptoUtils.decrypt(result, "res");
                        Log.w(this.activity.logTag, "解密后数据:" + result);
                    } catch (Exception decryptError) {
                        // The dismiss and the toast are wrapped separately, so a failure there is
                        // only printed. Scanning resumes either way.
                        try {
                            this.activity.progressDialog.dismiss();
                            ToastUtils.show(this.activity, "网络连接异常,请检查网络");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.activity.scanSucceeded = false;
                        this.activity.captureHandler.restartPreview();
                        return;
                    }

                    try {
                        // A reply that decrypts to an empty string is handled like an empty
                        // response.
                        if(TextUtils.isEmpty(result)) {
                            this.activity.showToast("签到失败");
                            this.activity.scanSucceeded = false;
                            this.activity.sleep(1000);
                            this.activity.progressDialog.dismiss();
                            this.activity.captureHandler.restartPreview();
                            return;
                        }

                        JSONObject resultJson = new JSONObject(result);

                        // If statusCode is missing, getInt throws, and the catch below reports a
                        // failed check-in.
                        int statusCode = resultJson.getInt("statusCode");

                        // A statusCode with no case here matches nothing, so the handler does
                        // nothing further for it.
                        switch(statusCode) {
                            case 0:
                                // Each analytics event is sent under the id "scan", with one
                                // "result" entry that names the outcome.
                                HashMap<String, String> loginFailedEvent = new HashMap<>();
                                loginFailedEvent.put("result", "LoginFailed");
                                MobclickAgent.onEvent(this.activity, "scan", loginFailedEvent);
                                this.activity.showToast("信息验证失败，请重新进入应用或重新登陆");
                                Log.w(this.activity.logTag, "登陆已失效");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            case 1:
                                HashMap<String, String> illegalRequestEvent = new HashMap<>();
                                illegalRequestEvent.put("result", "IllegalRequest");
                                MobclickAgent.onEvent(this.activity, "scan", illegalRequestEvent);
                                this.activity.showToast("请求异常");
                                Log.w(this.activity.logTag, "非法请求");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            // On success scanSucceeded is left unchanged and there is no pause.
                            // The decrypted JSON text goes out as "signResult" and the hours as
                            // "courseHourse", and SignSuccessActivity must read them under these
                            // exact keys.
                            case 10001:
                                HashMap<String, String> successEvent = new HashMap<>();
                                successEvent.put("result", "Success");
                                MobclickAgent.onEvent(this.activity, "scan", successEvent);
                                this.activity.showToast("签到成功");
                                Log.w(this.activity.logTag, "签到成功");
                                this.activity.progressDialog.dismiss();
                                Intent intent = new Intent(this.activity, SignSuccessActivity.class);
                                intent.putExtra("signResult", result);
                                intent.putExtra("courseHourse", this.activity.courseHours);
                                this.activity.startActivity(intent);
                                // finish closes the capture screen, so pressing back from the
                                // success screen does not return to the scanner.
                                this.activity.finish();
                                break;
                            // A course that does not exist does not restart the preview. Instead
                            // it shows networkTipView with the not_sign_course_string text, so
                            // scanning stays stopped. No analytics event is sent here, nor for
                            // 10009.
                            case 10004:
                                this.activity.showToast("签到课程不存在");
                                Log.w(this.activity.logTag, "签到课程不存在");
                                this.activity.scanSucceeded = false;
                                this.activity.progressDialog.dismiss();
                                this.activity.networkTipView.setVisibility(View.VISIBLE);
                                this.activity.networkTipView.setText(this.activity.getResources().getString(R.string.not_sign_course_string));
                                break;
                            case 10008:
                                HashMap<String, String> timeOutEvent = new HashMap<>();
                                timeOutEvent.put("result", "TimeOut");
                                MobclickAgent.onEvent(this.activity, "scan", timeOutEvent);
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
                                HashMap<String, String> wrongParamEvent = new HashMap<>();
                                wrongParamEvent.put("result", "WrongParam");
                                MobclickAgent.onEvent(this.activity, "scan", wrongParamEvent);
                                this.activity.showToast("请求错误");
                                Log.w(this.activity.logTag, "参数错误");
                                this.activity.scanSucceeded = false;
                                this.activity.sleep(1000);
                                this.activity.progressDialog.dismiss();
                                this.activity.captureHandler.restartPreview();
                                break;
                            // Code 10014 opens SignSuccessActivity with the same two extras as
                            // 10001, but shows no toast and sends no analytics event.
                            case 10014:
                                Log.w(this.activity.logTag, "已请假");
                                this.activity.progressDialog.dismiss();
                                Intent onLeaveIntent = new Intent(this.activity, SignSuccessActivity.class);
                                onLeaveIntent.putExtra("signResult", result);
                                onLeaveIntent.putExtra("courseHourse", this.activity.courseHours);
                                this.activity.startActivity(onLeaveIntent);
                                this.activity.finish();
                                break;
                        }
                    } catch (Exception e) {
                        // An unreadable reply fails the check-in like an empty one.
                        e.printStackTrace();
                        this.activity.showToast("签到失败");
                        this.activity.scanSucceeded = false;
                        this.activity.progressDialog.dismiss();
                        this.activity.captureHandler.restartPreview();
                    }
                } else {
                    // Non-200 network codes go to handleNetworkCode together with the dialog, and then
                    // scanning resumes.
                    NetworkUtils.handleNetworkCode(this.activity, this.activity.progressDialog, networkCode);
                    // This branch has no dismiss call of its own. It relies on handleNetworkCode
                    // to close the dialog it was given, then pauses and resumes scanning like the
                    // other failures.
                    this.activity.scanSucceeded = false;
                    this.activity.sleep(1000);
                    this.activity.captureHandler.restartPreview();
                }
            }
        }

    }


}
