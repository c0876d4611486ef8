/*
 * Fetches the user's attendance records. It encrypts the access key and the command, posts them to
 * AppConfig.address, decrypts the reply and parses it into a CourseAttendance record for each
 * course, plus a child list of sessions for each course. Each outcome goes to refreshHandler as a
 * message code that RefreshHandler turns into UI updates, and every send is skipped when
 * refreshHandler is null. On success, signRecords and signLists are written to the activity before
 * 1001 is sent, and the records are then saved through signService. The finally block sets
 * canRefresh back to true on every exit path.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.model.CourseAttendance;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignDataLoader implements Runnable {
    final SignCountActivity activity;

    SignDataLoader(SignCountActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try{
            Log.w(this.activity.logTag, "getCourseSignTask");
            // The labels "key" and "com" match the ones SuggestSubmitTask uses for the same two
            // parameters.
            String encryptedKey = CryptoUtils.encrypt(this.activity.key, "key");
            String encryptedCommand = CryptoUtils.encrypt("getcheckdata", "com");
            Map<String, String> params = new HashMap<>();
            params.put("key", encryptedKey);
            params.put("command", encryptedCommand);

            Log.w(this.activity.logTag, "异步开始获取数据");
            String response = NetworkUtils.post(AppConfig.address, params);
            Log.w(this.activity.logTag, "异步结束获取数据");
            // A null or empty body from NetworkUtils.post is reported as 1000.
            if(TextUtils.isEmpty(response)) {
                if(this.activity.refreshHandler != null) {
                    this.activity.refreshHandler.sendEmptyMessage(1000);
                }

                return;
            }

            JSONObject responseJson;

            JSONObject resultJson;
            try {
                responseJson = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable outer JSON is reported as 1000, like an empty response.
                if(this.activity.refreshHandler != null) {
                    this.activity.refreshHandler.sendEmptyMessage(1000);
                }
                return;
            }

            int networkCode;
            try {
                networkCode = responseJson.getInt("network_code");
            } catch (JSONException e) {
                e.printStackTrace();
                // If network_code is missing, no message is sent and only the finally block runs.
                // The same holds for a missing result or statusCode, inner JSON that cannot be
                // parsed, and statusCode values with no case.
                return;
            }
            if(networkCode == 200) {
                String result;
                try {
                    result = responseJson.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                Log.w(this.activity.logTag, "解密前数据:" + result);
                try {
                    result = CryptoUtils.decrypt(result, "res");
                    Log.w(this.activity.logTag, "解密后数据:" + result);
                } catch (Exception e) {
                    if(this.activity.refreshHandler != null) {
                        // A decryption failure gets its own code, 1110, so the screen shows a
                        // network-error toast instead of the generic one.
                        this.activity.refreshHandler.sendEmptyMessage(1110);
                    }

                    e.printStackTrace();
                    return;
                }

                if(TextUtils.isEmpty(result)) {
                    if(this.activity.refreshHandler != null) {
                        this.activity.refreshHandler.sendEmptyMessage(1000);
                    }

                    return;
                }

                try {
                    resultJson = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                int statusCode;
                try {
                    statusCode = resultJson.getInt("statusCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                // Mapping: 0 goes to 1100, 1 goes to 1111, and 10001 parses the records and sends
                // 1001. Any other status returns without sending anything.
                switch(statusCode) {
                    case 0:
                        if(this.activity.refreshHandler != null) {
                            this.activity.refreshHandler.sendEmptyMessage(1100);
                        }
                        break;
                    case 1:
                        if(this.activity.refreshHandler != null) {
                            this.activity.refreshHandler.sendEmptyMessage(1111);
                        }
                        break;
                    case 10001:
                        try {
                            // Each checkList item must have courseId, courseName, courseHourse, a
                            // resultList array and an attendanceRecord object. If any of these is
                            // missing, the catch at the end of this case drops the whole batch, no
                            // 1001 is sent and signRecords keeps its old value.
                            JSONArray checkList = resultJson.getJSONArray("checkList");
                            int courseCount = checkList.length();
                            List records = new ArrayList();

                            for(int i = 0; i < courseCount; ++i) {
                                CourseAttendance courseAttendance = new CourseAttendance();
                                JSONObject courseJson = (JSONObject)checkList.get(i);
                                courseAttendance.courseId = courseJson.getString("courseId");
                                courseAttendance.courseName = courseJson.getString("courseName");
                                courseAttendance.courseHours = courseJson.getInt("courseHourse");
                                JSONArray resultList = courseJson.getJSONArray("resultList");
                                // An empty resultList is left unassigned, and the second loop
                                // skips it through TextUtils.isEmpty, which gives that course an
                                // empty child list.
                                if(resultList.length() > 0) {
                                    // Sessions are kept as JSON text on the record, so saveCourses
                                    // stores them as well, and they are parsed again below.
                                    courseAttendance.resultList = resultList.toString();
                                }

                                JSONObject attendanceRecord = courseJson.getJSONObject("attendanceRecord");
                                courseAttendance.attendenceTimes = attendanceRecord.getString("attendencetimes");
                                courseAttendance.leaveTimes = attendanceRecord.getString("leavetimes");
                                courseAttendance.absentTimes = attendanceRecord.getString("absenttimes");
                                records.add(courseAttendance);
                            }
                            this.activity.signRecords = records;

                            List lists = new ArrayList();

                            // This second pass builds one child list per record in the same order,
                            // which keeps signLists aligned with signRecords for the adapter.
                            for(int i = 0; i < this.activity.signRecords.size(); ++i) {
                                List children = new ArrayList();
                                try {
                                    String resultList = ((CourseAttendance) this.activity.signRecords.get(i)).resultList;
                                    if(!TextUtils.isEmpty(resultList)) {
                                        JSONArray results = new JSONArray(resultList);

                                        int resultCount = results.length();

                                        // index -1 adds a leading placeholder entry before the real records
                                        for(int j = -1; j < resultCount; ++j) {
                                            CourseAttendance courseAttendance = new CourseAttendance();
                                            // The placeholder has courseHour 0, state "0" and
                                            // signTimes 0. For example, a resultList of 3 entries
                                            // gives 4 children, and the placeholder is child 0.
                                            if(j == -1) {
                                                courseAttendance.courseHour = 0;
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.courseHour);
                                                courseAttendance.state = "0";
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.state);
                                                courseAttendance.signTimes = 0;
                                                Log.i(this.activity.logTag, "teacherSignTime:" + courseAttendance.signTimes);
                                                children.add(courseAttendance);
                                            } else {
                                                JSONObject entry = (JSONObject)results.get(j);
                                                courseAttendance.courseHour = entry.getInt("courseHourse");
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.courseHour);
                                                courseAttendance.state = entry.getString("state");
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.state);
                                                courseAttendance.signTimes = entry.getInt("signTimes");
                                                Log.i(this.activity.logTag, "teacherSignTime:" + courseAttendance.signTimes);
                                                children.add(courseAttendance);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // If one course's sessions fail to parse, its children list
                                    // still keeps the entries made before the error. The list is
                                    // still added, so the two lists stay the same length.
                                    e.printStackTrace();
                                }
                                lists.add(children);
                            }

                            this.activity.signLists = lists;
                            // 1001 is sent before saveCourses, so the screen updates even if the
                            // save then throws into the catch below.
                            if (this.activity.refreshHandler != null) {
                                this.activity.refreshHandler.sendEmptyMessage(1001);
                            }
                            this.activity.signService.saveCourses(this.activity, this.activity.userId, this.activity.signRecords);
                            Log.w(this.activity.logTag, "保存数据成功" );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        return;
                }
            } else {
                if(this.activity.refreshHandler != null) {
                    // Message.obtain attaches the network code as obj and targets refreshHandler,
                    // which handles it as code 1010.
                    Message message = Message.obtain(this.activity.refreshHandler, 1010, Integer.valueOf(networkCode));
                    this.activity.refreshHandler.sendMessage(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.activity.canRefresh = true;
        }
    }

}
