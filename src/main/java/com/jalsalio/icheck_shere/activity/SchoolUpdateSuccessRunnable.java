/*
 * Posted by SchoolUpdateTask for statusCode 10001, after the new address has already been saved.
 * It clears the cached LoginState city and school maps, shows a success toast, dismisses the
 * dialog and opens LoginActivity.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.LoginState;
import com.jalsalio.icheck_shere.utils.ToastUtils;

// 学校验证成功
class SchoolUpdateSuccessRunnable implements Runnable {

    final SchoolUpdateTask task; // 持有外部类实例引用

    SchoolUpdateSuccessRunnable(SchoolUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //清除缓存数据
        LoginState.cityMap.clear();
        LoginState.schoolMap.clear();
        Log.i(task.activity.tagName, "cityMap" + LoginState.cityMap);
        Log.i(task.activity.tagName, "schoolMap" + LoginState.schoolMap);
        ToastUtils.show(task.activity, "更改学校成功");
        task.activity.progressDialog.dismiss();
        Intent intent = new Intent(task.activity, LoginActivity.class);//跳转到登录界面
        task.activity.startActivity(intent);
        // The school list finishes only after LoginActivity has been started.
        task.activity.finish();
    }
}
