/*
 * Applies the result codes posted by LeaveDataFetcher to the leave list screen. Each of these
 * codes hides the progress bar, shows the add button and stops the refresh, then does its own
 * work. 1001 pads the groups with placeholders and installs a fresh adapter, 1011 clears the
 * user's stored records and empties the lists, and the other codes show a toast or pass a network
 * code to NetworkUtils.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalsalio.icheck_shere.adapter.LeaveExpandableAdapter;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.ArrayList;

class LeaveListHandler extends Handler {

    LeaveListHandler(LeaveListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 2, which LeaveDataFetcher never sends, pushes the current lists into the
            // existing adapter without rebuilding it, so adapter must already be set.
            case 2:
                activity.adapter.updateData(activity.leaveTimeList, activity.leaveList);
                break;
            //当请求网络成功之后，就没有网络异常了，就不用提示
            case 1001:
                //数据请求完成，停止刷新动画
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad获取请假成功，更新数据88");
                // Placeholder items are filled into the lists before the adapter is built from
                // them.
                activity.padGroupsWithPlaceholders();//填充占位item
                Log.i(activity.tag, "更新数据");
                // A new adapter is built from the lists the fetcher just loaded. expandAllGroups
                // runs after setAdapter so that the new groups are the ones opened.
                activity.adapter = new LeaveExpandableAdapter(activity,
                        activity.leaveTimeList, activity.leaveList, activity.handler);
                activity.listView.setAdapter(activity.adapter);//设置集合
                activity.expandAllGroups();
                break;
            //未正确请求
            case 1010:
                // msg.obj holds the boxed network code from the fetcher. Unlike the login flow,
                // which passes its progress dialog, this call passes null.
                int networkCode = (int) msg.obj;
                NetworkUtils.handleNetworkCode(activity, null, networkCode);
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad网络不成功 88");
                break;
            //没有请假记录
            case 1011:
                ToastUtils.show(activity, "没有请假记录");
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                //清空数据库中的请假记录
                activity.leaveRepository.deleteLeavesByUser(activity, activity.userId);
                activity.leaveRepository.deleteLeaveTimesByUser(activity, activity.userId);
                activity.leaveList = new ArrayList<>();
                activity.leaveTimeList = new ArrayList<>();

                activity.adapter.updateData(activity.leaveTimeList, activity.leaveList);
                //数据请求完成，停止刷新动画
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad没有请假记录88");
                break;
            //网络连接异常
            case 1110:
                ToastUtils.show(activity, "网络连接异常,请检查网络");
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad网络连接异常88");
                break;
            //非法请求
            case 1111:
                ToastUtils.show(activity, "请求异常");
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad非法请求88");
                break;
            //登陆已失效
            case 1100:
                ToastUtils.show(activity, "信息验证失败，请重新进入应用或重新登录");
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad登陆已失效88");
                break;
            //获取请假失败
            case 1000:
                // Code 1000 covers empty replies, unparseable JSON and other exceptions from the
                // fetcher.
                activity.stopRefresh();
                Log.e(activity.tag, "onLoad获取请假失败" +"88");
                ToastUtils.show(activity, "获取请假条失败");
                activity.progressBar.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    final LeaveListActivity activity;
}
