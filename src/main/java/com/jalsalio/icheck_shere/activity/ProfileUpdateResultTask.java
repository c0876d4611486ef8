/*
 * Acts on the decrypted statusCode from SubmitSexTask on the UI thread. Status 10001 writes
 * studentNo, studentName and sex into the stu_infor row for userId through studentDao, then
 * restyles the male and female labels and underlines to match sex. Status 1 and 0 only toast, and
 * any other code does nothing here. FinishAfterUpdateTask closes the screen afterwards in every
 * case.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.ContentValues;
import android.view.View;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.ToastUtils;

class ProfileUpdateResultTask implements Runnable {
    final SubmitSexTask task;
    private final int statusCode;

    ProfileUpdateResultTask(SubmitSexTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        switch (statusCode) {
            case 10001:
                // Server accepted the update: store it locally and refresh the sex selector
                ContentValues values = new ContentValues();
                // Column names match the request keys in SubmitSexTask: studentNo goes into
                // "department" and studentName into "signature".
                values.put("department", task.activity.studentNo);
                values.put("signature", task.activity.studentName);
                values.put("sex", task.activity.sex);
                // The row is selected by "user_id=? " with userId as its only argument.
                task.activity.studentDao.updateStudentRows(task.activity, "stu_infor", values, "user_id=? ",
                        new String[]{task.activity.userId});
                ToastUtils.show(task.activity, "个人资料设置成功.");
                // Any value other than exactly "男" takes the female branch and becomes "女" in
                // memory. For example, an empty sex shows as female, although the stored row got
                // the original value just above.
                if (task.activity.sex.equals("男")) {
                    task.activity.sex = "男";
                    task.activity.maleText.setTextColor(task.activity.getResources().getColor(R.color.main_black));
                    task.activity.femaleText.setTextColor(task.activity.getResources().getColor(R.color.dialog_cancle_buttom_color));
                    task.activity.maleLine.setVisibility(View.VISIBLE);
                    task.activity.femaleLine.setVisibility(View.INVISIBLE);
                } else {
                    task.activity.sex = "女";
                    task.activity.maleText.setTextColor(task.activity.getResources().getColor(R.color.dialog_cancle_buttom_color));
                    task.activity.femaleText.setTextColor(task.activity.getResources().getColor(R.color.main_black));
                    task.activity.maleLine.setVisibility(View.INVISIBLE);
                    task.activity.femaleLine.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ToastUtils.show(task.activity, "请求异常");
                break;
            case 0:
                ToastUtils.show(task.activity, "信息验证失败，请重新进入应用或重新登录");
                break;
        }
    }
}
