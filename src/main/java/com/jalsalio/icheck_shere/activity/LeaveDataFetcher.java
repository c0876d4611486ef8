/*
 * Fetches the user's leave records from the server and reports the outcome to the list screen
 * through its handler. run posts an encrypted command with the activity's key, decrypts the
 * reply's result field and switches on its statusCode. On success it rebuilds the user's stored
 * records and time entries in leaveRepository, reloads leaveList and leaveTimeList from it and
 * sends 1001. Other outcomes send a single code (1000, 1010, 1011, 1100, 1110 or 1111), an unknown
 * statusCode sends nothing, and the finally block always sets canRefresh back to true.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeaveDataFetcher implements Runnable {

    final LeaveListActivity activity;

    LeaveDataFetcher(LeaveListActivity activity) {
        this.activity = activity;
    }

    /**
     * Performs a blocking network post and touches the UI only through handler messages.
     */
    public void run() {

        try {
            String command = CryptoUtils.encrypt("getleavedata", "com");//要传递的命令
            String key = CryptoUtils.encrypt(activity.key, "key");//key
            //初始化键值对
            Map<String, String> map = new HashMap<>();
            map.put("command", command);
            map.put("key", key);
            //网络请求得到服务端返回的数据
            String result = NetworkUtils.post(AppConfig.address, map);

            Log.w(activity.tag, "result:" + result);

            // An empty or null reply is reported as 1000, the same code used below for JSON errors
            // and other exceptions.
            if (TextUtils.isEmpty(result)) {
                //返回数据为空
                if (activity.handler != null)
                    activity.handler.sendEmptyMessage(1000);

                return;
            }

            JSONObject object = new JSONObject(result);
            //返回请求码
            int networkCode = object.getInt("network_code");
            Log.w(activity.tag, "NETWORK_CODE" + networkCode);
            //请求成功之后
            if (networkCode ==
                    200) {
                String cipherText = object.getString("result");
                //返回密文
                String plaintext;
                try {
                    plaintext = CryptoUtils.decrypt(cipherText, "res");
                    Log.w(activity.tag, "解密后数据：" + plaintext);
                } catch (Exception e) {
                    if (activity.handler != null)
                        activity.handler.sendEmptyMessage(1110);

                    return;
                }
                if (TextUtils.isEmpty(plaintext)) {
                    //返回数据为空
                    if (activity.handler != null)
                        activity.handler.sendEmptyMessage(1000);

                    return;
                } else {
                    final JSONObject resultObj = new JSONObject(plaintext);
                    int statusCode = resultObj.getInt("statusCode");
                    Log.w(activity.tag, "statusCode" + statusCode);
                    // statusCode 0 and 1 map to 1100 and 1111, 10001 carries the data, and 10011
                    // sends 1011. Any other value returns without notifying the handler, though
                    // canRefresh is still reset in finally.
                    switch (statusCode) {
                        case 0:
                            //statusCode:0     登陆已失效
                            if (activity.handler != null)
                                activity.handler.sendEmptyMessage(1100);


                            return;
                        case 1:
                            //statusCode:1     非法请求
                            if (activity.handler != null)
                                activity.handler.sendEmptyMessage(1111);

                            return;
                        case 10001:
                            //statusCode:10001     获取请假数据成功
                            JSONArray leaveDataArray = resultObj.getJSONArray("leaveDataList");
                            List<LeaveRecord> leaveEntityList = new ArrayList<>();
                            List<LeaveRecord> leaveTimeList = new ArrayList<>();
                            // Collects the remindTime already stored for each leaveId before the
                            // stored records are replaced below, so that it can be carried over.
                            // getLeaveGroups yields groups that are raw Lists of LeaveRecord,
                            // hence the casts.
                            Map<String, Long> storedRemindTimes = new HashMap<>();
                            for (Object group : activity.leaveRepository.getLeaveGroups(activity, activity.userId))
                                for (Object stored : (List) group)
                                    storedRemindTimes.put(((LeaveRecord) stored).leaveId, ((LeaveRecord) stored).remindTime);

                            for (int i = 0; i < leaveDataArray.length(); i++) {

                                JSONObject leaveEntity = leaveDataArray.getJSONObject(i);

                                LeaveRecord entity = new LeaveRecord();
                                LeaveRecord timeEntity = new LeaveRecord();
                                entity.leaveId = leaveEntity.getString("leaveId");
                                entity.courseName = leaveEntity.getString("courseName");
                                entity.courseId = leaveEntity.getString("courseId");
                                entity.teacherId = leaveEntity.getString("teacherId");
                                entity.teacherName = leaveEntity.getString("teacherName");
                                // The server's hour field is named courseHourse and is read as an
                                // int; a missing or non-numeric value throws JSONException, which
                                // aborts the whole fetch with 1000.
                                entity.courseHours = leaveEntity.getInt("courseHourse");
                                entity.leaveTime = leaveEntity.getString("leaveTime");
                                entity.timeInterval = leaveEntity.getString("timeInterval");
                                entity.reason = leaveEntity.getString("reason");
                                byte[] b = entity.reason.getBytes("utf-8");
                                String str = new String(b);
                                entity.reason = str;
                                entity.leaveResult = leaveEntity.getString("leaveResult");

                                // The parsed Date is discarded, so this only checks leaveTime.
                                // Text that cannot be parsed with the pattern yyyy-MM-dd-HH-mm-ss
                                // throws ParseException, which the generic catch turns into 1000.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                                df.parse(entity.leaveTime);
                                // A fetch is not a reminder: the leave keeps the remindTime stored
                                // for it, or 0 (no reminder since it was asked) when it is new.
                                Long storedRemindTime = storedRemindTimes.get(entity.leaveId);
                                // For example, a leave stored with remindTime 1500 keeps 1500,
                                // while a leaveId not stored before gets 0.
                                entity.remindTime = storedRemindTime == null ? 0 : storedRemindTime;
                                Log.i(activity.tag, "remindTime:" + entity.remindTime);
                                //将每条请假记录加入到集合中
                                leaveEntityList.add(entity);
                                //只保存请假时间和时间段的集合
                                timeEntity.leaveTime = entity.leaveTime;
                                timeEntity.timeInterval = entity.timeInterval;
                                leaveTimeList.add(timeEntity);
                            }
                            //请假记录插入数据库
                            activity.leaveRepository.replaceLeaveTimes(activity, leaveTimeList, activity.userId);
                            activity.leaveRepository.replaceLeaves(activity, leaveEntityList, activity.userId);
                            // These fields are assigned before 1001 is sent, so the handler sees
                            // the new lists when it rebuilds the adapter.
                            activity.leaveList = activity.leaveRepository.getLeaveGroups(activity, activity.userId);
                            activity.leaveTimeList = activity.leaveRepository.getLeaveTimes(activity, activity.userId);
                            Log.i(activity.tag, "mLeaveTimeList.size：" + activity.leaveTimeList.size());
                            Log.i(activity.tag, "将服务器数据保存到数据库");
                            //更新ui
                            if (activity.handler != null)
                                activity.handler.sendEmptyMessage(1001);

                            return;
                        case 10011:
                            //statusCode:10011     没有请假记录

                            if (activity.handler != null)
                                activity.handler.sendEmptyMessage(1011);

                            return;
                        default:
                            return;
                    }
                }
            } else {
                //网络请求错误
                if (activity.handler != null)
                    activity.handler.sendMessage(Message.obtain(activity.handler, 1010,
                            networkCode));

                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.handler != null)
                activity.handler.sendEmptyMessage(1000);

        } catch (Exception e) {
            //异常错误
            e.printStackTrace();
            if (activity.handler != null)
                activity.handler.sendEmptyMessage(1000);

        } finally {
            // Runs on every exit, including early returns and exceptions, so canRefresh is true
            // again after each attempt.
            activity.canRefresh = true;
        }
    }
}
