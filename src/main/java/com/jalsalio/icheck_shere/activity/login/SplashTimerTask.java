/*
 * Decides where the app goes after the splash delay, running once on the Timer thread. With no
 * saved school address it opens the province list so a school can be chosen. With an address but
 * no saved id or password it opens the login screen. Otherwise it opens the main screen with the
 * saved credentials, online or not. Each branch finishes the splash activity so it does not stay
 * on the back stack, and toasts go through the activity's handler so they are shown on the main
 * thread.
 */
package com.jalsalio.icheck_shere.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.activity.LoginActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.ProvinceListActivity;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.LoginState;

import java.util.TimerTask;

/**
 * 计时器任务
 */
class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 判断有无选择默认学校
        if (TextUtils.isEmpty(AppConfig.address)) {
            // The handler is null if the activity was destroyed during the delay; the toast is
            // then skipped, but navigation still runs.
            if (activity.handler != null)
                activity.handler.sendEmptyMessage(2);
            Intent intent = new Intent(activity, ProvinceListActivity.class);
            // This extra pair marks the splash screen as the source of the request.
            intent.putExtra("is_who_to_select_school", "is_splash_to_select_school");
            activity.startActivity(intent);
            activity.finish();
        } else {
            // 判断有无登陆信息
            if (TextUtils.isEmpty(activity.studentId) || TextUtils.isEmpty(activity.userPassword)) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();

            } else {

                // 判断网络连接，无网络跳过LoginActivity进入MainActivity
                boolean isConnected = activity.isNetworkAvailable(activity);
                // Offline, the user still reaches the main screen with the saved credentials. Only
                // the warning log and the toast set this branch apart from the online one.
                if (!isConnected) {
                    Log.w(activity.TAG, "没有网络，进入主界面");
                    LoginState.isFirstLogin = false;
                    if (activity.handler != null)
                        activity.handler.sendEmptyMessage(1);
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("isLogin", true);
                    intent.putExtra("is_who_to_mainactivity", "is_splash_to_mainactivity");
                    intent.putExtra("studentId", activity.studentId);
                    intent.putExtra("userPassword", activity.userPassword);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // 登陆
                    Log.e(activity.TAG, "非首次登陆");
                    // Both main-screen branches clear the first-login flag before starting
                    // MainActivity.
                    LoginState.isFirstLogin = false;
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("isLogin", true);
                    intent.putExtra("is_who_to_mainactivity", "is_splash_to_mainactivity");
                    intent.putExtra("studentId", activity.studentId);
                    intent.putExtra("userPassword", activity.userPassword);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }

    }
}
