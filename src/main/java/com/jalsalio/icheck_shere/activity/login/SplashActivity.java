/*
 * Shows the launch screen, loads the saved student id, password and school address, then after a
 * two-second delay hands control to SplashTimerTask, which picks the next screen from those
 * values. onCreate must call loadUserPreferences before it schedules the task, because the task
 * reads studentId, userPassword and AppConfig.address. The task runs on a Timer thread and shows
 * its toasts through the SplashHandler kept in handler. onDestroy clears and nulls that handler so
 * late messages are dropped. MobclickAgent analytics is set up in onCreate and paired with
 * onResume and onPause.
 */
package com.jalsalio.icheck_shere.activity.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.InstrumentedActivity;

import com.umeng.analytics.MobclickAgent;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.AppConfig;

import java.util.Timer;

/**
 * 启动界面
 */
public class SplashActivity extends InstrumentedActivity {
    private SharedPreferences prefs;
    /**
     * Package-private so SplashTimerTask can read it directly; an empty value means no saved
     * login.
     */
    String studentId;// 学号（即用户名）
    String userPassword;// 用户密码
    final String TAG = getClass().getSimpleName();
    /**
     * Built in onCreate on the main thread, so messages sent from the timer thread are handled
     * there. The task checks it for null because onDestroy may clear it during the delay.
     */
    Handler handler;

    /**
     * 加载用户登陆信息
     */
    private void loadUserPreferences() {
        // The empty-string defaults make a missing key read the same as an empty value, and the
        // timer task treats both as absent.
        prefs = getSharedPreferences("pre_default_user", Context.MODE_PRIVATE);

        studentId = prefs.getString("studentId", "");
        userPassword = prefs.getString("userPassword", "");
        // Written into the static AppConfig.address so the saved school address is visible
        // app-wide, not only on this screen.
        AppConfig.address = prefs.getString("address", "");

        MobclickAgent.enableEncrypt(true);
    }

    /**
     * 判断网络连接
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        if (networkInfo != null)
            return networkInfo.isAvailable() && networkInfo.isConnected();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        setContentView(R.layout.splash_activity);
        loadUserPreferences();

        handler = new SplashHandler(this);

        // 创建定时器
        Timer timer = new Timer();
        // 启动页停留2秒钟
        timer.schedule(new SplashTimerTask(this), 2000);// 参数（计时器任务，延时时间）
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and callback for this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
