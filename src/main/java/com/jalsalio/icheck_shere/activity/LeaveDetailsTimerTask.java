/*
 * Periodic task that measures how long ago the last reminder for the shown leave was. It tells the
 * activity's statusTask whether the remind button may be used: 1 once two hours have passed, 2
 * before that.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * 计时器
 */

class LeaveDetailsTimerTask extends TimerTask {
    final LeaveDetailsActivity owner;

    LeaveDetailsTimerTask(LeaveDetailsActivity leavedetailsactivity) {
        owner = leavedetailsactivity;
    }

    @Override
    public void run() {
        // The last reminder was remindTime ms after leaveTime (yyyy-MM-dd-HH-mm-ss).
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date startDate = new Date(System.currentTimeMillis());
        Date endDate;
        try {
            endDate = new Date(sdf.parse(owner.leaveInfo.leaveTime).getTime() + owner.leaveInfo.remindTime);
            // The milliseconds since the last reminder; one 30 minutes ago gives 1,800,000.
            owner.timeMillis = startDate.getTime() - endDate.getTime();
            Log.i(owner.tag, "remindTime" + owner.timeMillis);
        } catch (ParseException e) {
            // On a parse failure timeMillis keeps its previous value, and the comparison below
            // still runs on it.
            e.printStackTrace();
        }
        // The limit is 2 h = 7,200,000 ms; exactly 7,200,000 already counts as elapsed and sends
        // 1.
        if (owner.timeMillis < 60 * 60 * 2 * 1000) {
            if (owner.statusTask != null) {
                owner.statusTask.sendEmptyMessage(2);
            }
        } else {
            if (owner.statusTask != null) {
                owner.statusTask.sendEmptyMessage(1);
            }
        }

    }
};
