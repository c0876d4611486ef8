/*
 * Posted by SchoolUpdateTask when the school lookup returns nothing. It shows a failure toast,
 * dismisses the progress dialog and logs a warning.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import com.jalsalio.icheck_shere.utils.ToastUtils;

// 返回数据为空
class SchoolUpdateEmptyResultRunnable implements Runnable {

    final SchoolUpdateTask task; // 持有外部类实例引用

    SchoolUpdateEmptyResultRunnable(SchoolUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.show(task.activity, "更改学校失败");
        task.activity.progressDialog.dismiss();
        Log.w(task.activity.tagName, "返回数据为空，出现异常");
    }
}
