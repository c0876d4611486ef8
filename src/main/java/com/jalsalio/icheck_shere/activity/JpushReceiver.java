/*
 * Broadcast receiver that starts an automatic login once a JPush id arrives. It stores the id from
 * the intent's "jpushId" extra on MainActivity, reads the student id and password from the
 * activity's launch intent, and passes all three to startBackgroundTask.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 广播接收器,接收JPush注册ID
 */
class JpushReceiver extends BroadcastReceiver {

    final MainActivity activity; //持有activity实例引用

    JpushReceiver(MainActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // "0" marks that no id has been received yet. After the extra replaces it, later
        // broadcasts do nothing unless that extra was itself "0".
        if (activity.jpushId.equals("0")) {
            activity.jpushId = intent.getStringExtra("jpushId");
            // 接收到jpushId 进行自动登录操作
            activity.studentId = activity.getIntent().getStringExtra("studentId");
            activity.userPassword = activity.getIntent().getStringExtra("userPassword");
            Log.w(activity.tag, "接收到jpushstudentId" + activity.studentId);
            Log.w(activity.tag, "接收到jpushuserPassword");
            Log.w(activity.tag, "接收到jpushjpushId" + activity.jpushId);

            // An exception from starting the task is printed and swallowed, so onReceive still
            // returns normally.
            try {
                activity.startBackgroundTask(activity.studentId, activity.userPassword, activity.jpushId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
