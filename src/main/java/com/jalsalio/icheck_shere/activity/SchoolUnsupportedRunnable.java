/*
 * Posted by SchoolUpdateTask for statusCode 10021. It shows a toast, dismisses the progress
 * dialog, then starts SelectSchoolNoSuportDialog on top of the still-open school list.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;

import com.jalsalio.icheck_shere.utils.SelectSchoolNoSuportDialog;
import com.jalsalio.icheck_shere.utils.ToastUtils;

// 未开通学校
class SchoolUnsupportedRunnable implements Runnable {

    final SchoolUpdateTask task; // 持有外部类实例引用

    SchoolUnsupportedRunnable(SchoolUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "暂时不支持该学校");
        task.activity.progressDialog.dismiss();
        Intent intent = new Intent(task.activity, SelectSchoolNoSuportDialog.class);
        task.activity.startActivity(intent);
    }
}
