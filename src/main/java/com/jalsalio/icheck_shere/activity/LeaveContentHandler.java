/*
 * Turns the server's reply to a course query into the course list shown by LeaveContentActivity. A
 * message whose what equals the activity's selectedIndex carries the raw response in obj. The
 * handler checks network_code, decrypts the result field with CryptoUtils and reads statusCode. On
 * success it flattens every timeList of resultList into LeaveRecord rows for a LeaveCourseAdapter.
 * An empty reply, a decrypt error and statusCodes 0, 1 and 10004 show a toast and close
 * statDialog, and non-200 codes go to NetworkUtils.handleNetworkCode together with that dialog.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalsalio.icheck_shere.adapter.LeaveCourseAdapter;
import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理请假课程查询结果
 */
class LeaveContentHandler extends Handler {
    final LeaveContentActivity owner;

    LeaveContentHandler(LeaveContentActivity leavecontentactivity) {
        owner = leavecontentactivity;
    }

    // 消息处理方法
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored, so the sender must use the activity's
        // current selectedIndex as what.
        if (msg.what == owner.selectedIndex) {
            // 取得得到结果
            String result = (String) msg.obj;
            Log.w(owner.tag, "result:" + result);
            if (TextUtils.isEmpty(result)) {
                ToastUtils.show(owner, "获取请假课程失败");
                owner.statDialog.dismiss();

            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // 200 only means the request went through; the business outcome is inside the
                    // encrypted result field.
                    int object = json.getInt("network_code");
                    Log.w(owner.tag, "NETWORK_CODE" + object);
                    if (object == 200) {
                        String data = json.getString("result");
                        String courInfo = null;
                        try {
                            // 解密获得数据
                            courInfo = CryptoUtils.decrypt(data, "res");

                        } catch (Exception e) {
                            // A decrypt failure is treated as a network problem rather than a
                            // failed fetch, and returns at once.
                            ToastUtils.show(owner, "网络连接异常,请检查网络");
                            owner.statDialog.dismiss();
                            return;
                        }
                        Log.w(owner.tag, "解密后数据：" + courInfo);
                        if (TextUtils.isEmpty(courInfo)) {
                            ToastUtils.show(owner, "获取请假课程失败");
                            owner.statDialog.dismiss();

                        } else {
                            JSONObject jsonobject = new JSONObject(courInfo);
                            int stateCode = jsonobject.getInt("statusCode");
                            Log.w(owner.tag, "statusCode" + stateCode);
                            // statusCode selects the outcome: 0 login expired, 1 illegal request,
                            // 10001 success with data, 10004 course does not exist.
                            switch (stateCode) {
                            case 0:
                                ToastUtils.show(owner, "登陆已失效");
                                owner.statDialog.dismiss();
                                break;

                            case 1:
                                ToastUtils.show(owner, "非法请求");
                                owner.statDialog.dismiss();
                                break;

                            case 10001:
                                // The dialog is closed before resultList is read, so it is already
                                // gone if parsing the list throws below.
                                owner.statDialog.dismiss();
                                // The raw array is kept on the activity as well as being turned
                                // into rows here.
                                owner.resultList = jsonobject
                                        .getJSONArray("resultList");
                                if ((owner.resultList.length() == 0)
                                        || (owner.resultList == null)) {
                                    Log.w(owner.tag, "此时间内没有课程");
                                    ToastUtils.show(owner, "此时间内没有课程");

                                } else {
                                    List<LeaveRecord> list = new ArrayList<LeaveRecord>();
                                    // Flattens the nested arrays: resultList entries with 3 and 0
                                    // timeList items give 3 LeaveRecords, and the empty entry is
                                    // skipped by continue.
                                    for (int i = 0; i < owner.resultList.length(); i++) {
                                        JSONArray temp = owner.resultList
                                                .getJSONObject(i).getJSONArray(
                                                        "timeList");
                                        if ((temp.length() == 0)
                                                || (temp == null))

                                            continue;
                                        for (int j = 0; j < temp.length(); j++) {
                                            LeaveRecord timeList = new LeaveRecord();
                                            JSONObject time = temp
                                                    .getJSONObject(j);
                                            timeList.courseName = time
                                                    .getString("courseName");
                                            // Hours come from the key courseHourse; getInt throws
                                            // when it is missing or not numeric, so none of the
                                            // list reaches courseList or the adapter.
                                            timeList.courseHours = time
                                                    .getInt("courseHourse");
                                            list.add(timeList);
                                        }
                                    }// 给全局变量赋值
                                    // courseList is replaced only after every entry has parsed, so
                                    // an error partway leaves the previous list in place.
                                    owner.courseList = list;

                                    // When rows exist the no-course text is hidden; when every
                                    // timeList was empty the toast shows instead and the text
                                    // keeps its current visibility.
                                    if ((owner.courseList.size() == 0)
                                            || (owner.courseList == null)) {
                                        Log.w(owner.tag, "此时间内没有课程");
                                        ToastUtils.show(owner, "此时间内没有课程");
                                    } else {
                                        // 判断返回值是否为空
                                        if (!TextUtils.isEmpty(result)) {
                                            owner.noCourseText
                                                    .setVisibility(View.GONE);
                                        }
                                    }
                                    // 创建自己的adapter
                                    LeaveCourseAdapter adapter = new LeaveCourseAdapter(
                                            owner, owner.courseList);
                                    // The adapter is set in both cases, so a result whose timeList
                                    // arrays are all empty leaves the list view with zero rows.
                                    owner.courseListView.setAdapter(adapter);

                                }
                                break;
                            case 10004:// 课程不存在
                                ToastUtils.show(owner, "课程不存在");
                                owner.statDialog.dismiss();
                                break;
                            }
                        }
                    } else {
                        // Non-200 codes go, with statDialog, to NetworkUtils.handleNetworkCode for
                        // the shared handling.
                        NetworkUtils.handleNetworkCode(owner,
                                owner.statDialog, object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

};
