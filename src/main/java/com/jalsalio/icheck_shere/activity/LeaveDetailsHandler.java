/*
 * Applies status codes posted to the leave details screen. Codes 1 and 2 come from
 * LeaveDetailsTimerTask and switch the remind button between clickable and a countdown. Codes 2000
 * to 2222 come from AskLeaveAgainTask and report a repeat reminder. Every reminder result except
 * 2020 shows a toast and closes remindDialog; 2020 passes the dialog and network code to
 * NetworkUtils.handleNetworkCode.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.database.LeaveDao;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.text.ParseException;

/**
 * 消息处理类通知
 */
class LeaveDetailsHandler extends Handler {
    final LeaveDetailsActivity owner;

    LeaveDetailsHandler(LeaveDetailsActivity leavedetailsactivity) {
        owner = leavedetailsactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

        case 1: // 超过2小时可以点击提醒
            owner.remindText.setClickable(true);
            owner.remindText.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_btn_remind);
            break;

        case 2:// 小于2小时不能点击，显示剩余时间
        	owner.remindText.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_btn_recall_remind_time);
            // Remaining wait until the two-hour mark: timeMillis of 1,800,000 leaves 5,400,000,
            // shown as 1h30m (5,400,000 / 3,600,000 = 1 h, remainder 1,800,000 / 60,000 = 30 m).
            long time = 60 * 60 * 2 * 1000 - owner.timeMillis;
            owner.remindText.setText(time / (60 * 60 * 1000) + "h"
                    + time % (60 * 60 * 1000) / (60 * 1000) + "m");
            owner.remindText.setClickable(false);
            break;
        case 2001:
            owner.remindText.setBackgroundResource(R.drawable.student_written_request_for_leave_bg_btn_recall_remind_time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            // remindTime is the time from leaveTime to now in ms, as the timer reads it, set
            // before polling restarts, so the next tick counts from now.
            try {
                owner.leaveInfo.remindTime = System.currentTimeMillis() - sdf.parse(owner.leaveInfo.leaveTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // With remindTime reset, the next timer tick gives timeMillis near 0, so message 2
            // disables the button and shows about 2h0m; if parsing failed, remindTime keeps its
            // old value but polling, the toast and the save still run.
            owner.startPolling();
            ToastUtils.show(owner, "提醒成功");
            // 更新数据库中的远程提醒时间
            LeaveDao leavedao = new LeaveDao();
            leavedao.saveLeave(owner, owner.leaveInfo, owner.userId);
            owner.remindDialog.dismiss();
            break;


        case 2222:
        	ToastUtils.show(owner, "非法请求");
            owner.remindDialog.dismiss();
            break;
        case 2011:
        	ToastUtils.show(owner, "老师不在线，无法提醒");
            owner.remindDialog.dismiss();
            break;

        case 2000:
            ToastUtils.show(owner, "请假再次提醒失败");
            owner.remindDialog.dismiss();
            break;

        case 2200:
        	ToastUtils.show(owner, "登陆已失效");
            owner.remindDialog.dismiss();
            break;

        case 2002:
	 ToastUtils.show(owner, "网络连接异常,请检查网络");
            owner.remindDialog.dismiss();
            break;

        case 2020:
            // obj holds the network code that AskLeaveAgainTask boxed as an Integer through
            // Message.obtain.
            int networkCode = (Integer) message.obj;
            NetworkUtils.handleNetworkCode(owner, owner.remindDialog, networkCode);
            break;
        }
    }
};
