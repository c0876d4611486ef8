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

/**
 * Background task that fetches the user's attendance data, fills signRecords and signLists on the
 * activity, and reports each outcome to refreshHandler by message code. Every send is
 * null-checked, so with no handler the outcome is dropped.
 */
class SignDataLoader implements Runnable {
    final SignCountActivity activity;

    SignDataLoader(SignCountActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try{
            Log.w(this.activity.logTag, "getCourseSignTask");
            // The key and the command are each encrypted with their own mode string before
            // posting.
            String var10 = CryptoUtils.encrypt(this.activity.key, "key");
            String var1 = CryptoUtils.encrypt("getcheckdata", "com");
            Map var2 = new HashMap();
            var2.put("key", var10);
            var2.put("command", var1);

            Log.w(this.activity.logTag, "异步开始获取数据");
            String var3 = NetworkUtils.post(AppConfig.address, var2);
            Log.w(this.activity.logTag, "异步结束获取数据");
            boolean var4 = TextUtils.isEmpty(var3);
            // An empty response is reported as 1000, the same code used for an empty decrypted
            // result below.
            if(var4) {
                if(this.activity.refreshHandler != null) {
                    this.activity.refreshHandler.sendEmptyMessage(1000);
                }

                return;
            }

            JSONObject var52 = null;

            JSONObject var5;
            try {
                var52 = new JSONObject(var3);
            } catch (JSONException var47) {
                var47.printStackTrace();
                // Unparseable outer JSON is reported as 1000, like an empty response.
                if(this.activity.refreshHandler != null) {
                    this.activity.refreshHandler.sendEmptyMessage(1000);
                }
                return;
            }

            String var6;
            try {
                // The code is kept as text so the non-200 branch can parse it back into the 1010
                // payload.
                var6 = var52.getInt("network_code")+"";
            } catch (JSONException var46) {
                var46.printStackTrace();
                return;
            }
            boolean var7 = Integer.parseInt(var6) == 200;
            if(var7) {
                try {
                    var6 = var52.getString("result");
                } catch (JSONException var43) {
                    var43.printStackTrace();
                    return;
                }

                Log.w(this.activity.logTag, "解密前数据:" + var6);
                try {
                    var6 = CryptoUtils.decrypt(var6, "res");
                    Log.w(this.activity.logTag, "解密后数据:" + var6);
                } catch (Exception var44) {
                    // A decrypt failure is reported as 1110.
                    if(this.activity.refreshHandler != null) {
                        this.activity.refreshHandler.sendEmptyMessage(1110);
                    }

                    var44.printStackTrace();
                    return;
                }

                boolean var48;
                try {
                    var48 = TextUtils.isEmpty(var6);
                } catch (Exception var42) {
                    var42.printStackTrace();
                    return;
                }

                if(var48) {
                    if(this.activity.refreshHandler != null) {
                        this.activity.refreshHandler.sendEmptyMessage(1000);
                    }

                    return;
                }

                try {
                    var5 = new JSONObject(var6);
                } catch (JSONException var41) {
                    var41.printStackTrace();
                    return;
                }

                int var49;
                try {
                    var49 = var5.getInt("statusCode");
                } catch (JSONException var45) {
                    var45.printStackTrace();
                    return;
                }

                // Status 0 maps to 1100 and 1 maps to 1111. Status 10001 carries the data. Any
                // other status returns with no message.
                switch(var49) {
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
                            // Each checkList entry becomes one CourseAttendance group. resultList
                            // is stored as raw JSON text only when non-empty, so it stays unset
                            // otherwise.
                            JSONArray var13 = var5.getJSONArray("checkList");
                            int var14 = var13.length();
                            List var15 = new ArrayList();

                            for(int var16 = 0; var16 < var14; ++var16) {
                                CourseAttendance courseAttendance = new CourseAttendance();
                                JSONObject var17 = (JSONObject)var13.get(var16);
                                courseAttendance.courseId = var17.getString("courseId");
                                courseAttendance.courseName = var17.getString("courseName");
                                // The response keys "courseHourse" and "attendencetimes" are read
                                // with these exact spellings.
                                courseAttendance.courseHours = var17.getInt("courseHourse");
                                JSONArray var18 = var17.getJSONArray("resultList");
                                if(var18.length() > 0) {
                                    courseAttendance.resultList = var18.toString();
                                }

                                JSONObject var19 = var17.getJSONObject("attendanceRecord");
                                courseAttendance.attendenceTimes = var19.getString("attendencetimes");
                                courseAttendance.leaveTimes = var19.getString("leavetimes");
                                courseAttendance.absentTimes = var19.getString("absenttimes");
                                var15.add(courseAttendance);
                            }
                            // Assigned before the loop below, which reads the records back from
                            // the activity.
                            this.activity.signRecords = var15;

                            // signLists gets one child list per record at the same index. A record
                            // with an empty or unparseable resultList still adds a list, so the
                            // indices stay aligned.
                            List var21 = new ArrayList();

                            for(int var22 = 0; var22 < this.activity.signRecords.size(); ++var22) {
                                List var23 = new ArrayList();
                                try {
                                    String var24 = ((CourseAttendance) this.activity.signRecords.get(var22)).resultList;
                                    if(!TextUtils.isEmpty(var24)) {
                                        JSONArray var25 = new JSONArray(var24);

                                        // With the placeholder, n results yield n+1 children. For
                                        // example, 3 results give 4 entries, and 0 results give an
                                        // empty list with no placeholder.
                                        int var26 = var25.length();

                                        // index -1 adds a leading placeholder entry before the real records
                                        for(int var27 = -1; var27 < var26; ++var27) {
                                            CourseAttendance courseAttendance = new CourseAttendance();
                                            if(var27 == -1) {
                                                courseAttendance.courseHour = 0;
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.courseHour);
                                                courseAttendance.state = "0";
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.state);
                                                courseAttendance.signTimes = 0;
                                                Log.i(this.activity.logTag, "teacherSignTime:" + courseAttendance.signTimes);
                                                var23.add(courseAttendance);
                                            } else {
                                                JSONObject var28 = (JSONObject)var25.get(var27);
                                                courseAttendance.courseHour = var28.getInt("courseHourse");
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.courseHour);
                                                courseAttendance.state = var28.getString("state");
                                                Log.i(this.activity.logTag, "status:" + courseAttendance.state);
                                                courseAttendance.signTimes = var28.getInt("signTimes");
                                                Log.i(this.activity.logTag, "teacherSignTime:" + courseAttendance.signTimes);
                                                var23.add(courseAttendance);
                                            }
                                        }
                                    }
                                } catch (JSONException var31) {
                                    // A parse failure keeps the entries built so far for this
                                    // record and moves on to the next record.
                                    var31.printStackTrace();
                                }
                                var21.add(var23);
                            }

                            this.activity.signLists = var21;
                            // 1001 is sent before saving, so the list is shown even if saving
                            // throws; that failure is only printed below. A failure earlier in
                            // this case sends no message at all.
                            if (this.activity.refreshHandler != null) {
                                this.activity.refreshHandler.sendEmptyMessage(1001);
                            }
                            this.activity.signService.saveCourses(this.activity, this.activity.userId, this.activity.signRecords);
                            Log.w(this.activity.logTag, "保存数据成功" );
                        } catch (Exception var35) {
                            var35.printStackTrace();
                        }
                        break;
                    default:
                        return;
                }
            } else {
                Message var50;
                if(this.activity.refreshHandler != null) {
                    // The non-200 network code goes in obj as an Integer; RefreshHandler unboxes
                    // it for 1010.
                    var50 = Message.obtain(this.activity.refreshHandler, 1010, Integer.valueOf(Integer.parseInt(var6)));
                    this.activity.refreshHandler.sendMessage(var50);
                }
            }
        } catch (JSONException var32) {
            var32.printStackTrace();
        } catch (Exception var33) {
            var33.printStackTrace();
        } finally {
            // canRefresh is set back on every exit, including the early returns above.
            this.activity.canRefresh = true;
        }
    }

}
