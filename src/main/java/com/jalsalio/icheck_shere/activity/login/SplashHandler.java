/*
 * Runs on the thread that created it and turns message codes from SplashTimerTask into toasts: 1
 * means no network, 2 means no school chosen, and other codes are ignored.
 */
package com.jalsalio.icheck_shere.activity.login;

import android.os.Handler;
import android.os.Message;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            ToastUtils.show(activity, "网络不可用,请检查网络");
            break;
        case 2: // 当前没有选择学校
            ToastUtils.show(activity, "请先选择学校");
            break;
        default:
            break;
        }
    }

}
