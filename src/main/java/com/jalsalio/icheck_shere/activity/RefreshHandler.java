/*
 * Applies the results of SignCountActivity's record refresh on the handler's thread.
 * SignDataLoader sends the codes 1000 to 1111, and for each one this handler hides progressBar,
 * calls stopRefresh, shows a toast and sends the analytics event "SignCountGetDataTimeOut". Every
 * event has one entry whose value names the outcome, for example "success" or "decode_error". Code
 * 1001 also gives the loaded signRecords and signLists to signAdapter. Code 7 toggles one group of
 * the expandable list.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.HashMap;

class RefreshHandler extends Handler {
    final SignCountActivity activity;

    RefreshHandler(SignCountActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes not listed here fall through the switch and change nothing.
        switch(msg.what) {
            // Code 7 toggles the group at signCount, and lastGroupPosition == -1 means none is
            // expanded. Tapping the open group collapses it; tapping another swaps them, so at
            // most one group stays open.
            case 7:
                if(this.activity.lastGroupPosition == -1) {
                    this.activity.listView.expandGroup(this.activity.signCount);
                    // setSelectedGroup moves the list's selection to the group that was just
                    // toggled, which keeps it in view.
                    this.activity.listView.setSelectedGroup(this.activity.signCount);
                    this.activity.lastGroupPosition = this.activity.signCount;
                } else if(this.activity.lastGroupPosition == this.activity.signCount) {
                    this.activity.listView.collapseGroup(this.activity.lastGroupPosition);
                    this.activity.listView.setSelectedGroup(this.activity.lastGroupPosition);
                    this.activity.lastGroupPosition = -1;
                } else {
                    this.activity.listView.collapseGroup(this.activity.lastGroupPosition);
                    this.activity.listView.expandGroup(this.activity.signCount);
                    this.activity.listView.setSelectedGroup(this.activity.signCount);
                    this.activity.lastGroupPosition = this.activity.signCount;
                }
                break;
            // SignDataLoader sends 1000 for an empty response, outer JSON it cannot parse, or a
            // result that decrypts to an empty string.
            case 1000:
                this.activity.progressBar.setVisibility(View.GONE);
                ToastUtils.show(this.activity, "获取数据失败");
                this.activity.stopRefresh();
                HashMap<String, String> failureEvent = new HashMap<>();
                failureEvent.put("SignCountGetDataTimeOut", "failure");
                MobclickAgent.onEvent(this.activity, "SignCountGetDataTimeOut", failureEvent);
                break;
            case 1001:
                ToastUtils.show(this.activity, "签到记录获取成功");
                // SignDataLoader assigns signRecords and signLists before it sends 1001, so both
                // are set when this code runs. Index i in each list refers to the same course.
                this.activity.signAdapter.setData(this.activity.signRecords, this.activity.signLists);
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.stopRefresh();
                HashMap<String, String> successEvent = new HashMap<>();
                successEvent.put("SignCountGetDataTimeOut", "success");
                MobclickAgent.onEvent(this.activity, "SignCountGetDataTimeOut", successEvent);
                break;
            case 1010:
                // obj holds the Integer that SignDataLoader passes to Message.obtain. A 1010
                // message without it would fail the cast or the unboxing.
                int networkCode = (Integer) msg.obj;
                // No dialog is passed, because this screen shows its progress with progressBar.
                NetworkUtils.handleNetworkCode(this.activity, null, networkCode);
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.stopRefresh();
                HashMap<String, String> networkErrorEvent = new HashMap<>();
                networkErrorEvent.put("SignCountGetDataTimeOut", "network_error");
                MobclickAgent.onEvent(this.activity, "SignCountGetDataTimeOut", networkErrorEvent);
                break;
            // SignDataLoader sends 1100 for statusCode 0, 1110 when decryption fails and 1111 for
            // statusCode 1.
            case 1100:
                ToastUtils.show(this.activity, "信息验证失败，请重新进入应用或重新登录");
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.stopRefresh();
                HashMap<String, String> loginTimeOutEvent = new HashMap<>();
                loginTimeOutEvent.put("SignCountGetDataTimeOut", "login_time_out");
                MobclickAgent.onEvent(this.activity, "SignCountGetDataTimeOut", loginTimeOutEvent);
                break;
            case 1110:
                ToastUtils.show(this.activity, "网络连接异常,请检查网络");
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.stopRefresh();
                HashMap<String, String> decodeErrorEvent = new HashMap<>();
                decodeErrorEvent.put("SignCountGetDataTimeOut", "decode_error");
                MobclickAgent.onEvent(this.activity, "SignCountGetDataTimeOut", decodeErrorEvent);
                break;
            case 1111:
                ToastUtils.show(this.activity, "请求异常");
                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.stopRefresh();
                HashMap<String, String> illegalRequestEvent = new HashMap<>();
                illegalRequestEvent.put("SignCountGetDataTimeOut", "illegal_request");
                MobclickAgent.onEvent(this.activity, "SignCountGetDataTimeOut", illegalRequestEvent);
        }

    }
}
