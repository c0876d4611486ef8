/*
 * Sends the activity's leave request to the server on a worker thread and reports the result
 * through tasks posted with runOnUiThread. The leave JSON, user key and command are each encrypted
 * and posted to AppConfig.address. A reply with network_code 200 carries an encrypted result whose
 * statusCode picks the outcome. On 10001 the returned leaveDataList is turned into LeaveRecord
 * objects and stored through courseStore before the success task is posted.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitLeaveTask implements Runnable {
	final LeaveContentActivity activity;

	SubmitLeaveTask(final LeaveContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i(activity.tag, "leave" + activity.leaveJson);

		String courseUrl = AppConfig.address;
		String command = "askleave";
		String result = null;
		Log.w(activity.tag, "leave" + activity.leaveJson);
		try {
			// 加密数据，并封装数据
			String encryptedLeave = CryptoUtils.encrypt(activity.leaveJson, "ask");
			String encryptedKey = CryptoUtils.encrypt(activity.userKey, "key");
			String encryptedCommand = CryptoUtils.encrypt(command, "com");

			Map<String, String> params = new HashMap<String, String>();
			params.put("command", encryptedCommand);
			params.put("leave", encryptedLeave);
			params.put("key", encryptedKey);
			result = NetworkUtils.post(courseUrl, params);

		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new LeaveNetErrorTask(SubmitLeaveTask.this));
			return;
		}
		Log.w(activity.tag, "result:" + result);
		// An empty reply counts as a failed submission, the same as a reply that cannot be parsed.
		if (TextUtils.isEmpty(result)) {
			activity.runOnUiThread(new LeaveSubmitFailTask(SubmitLeaveTask.this));

		} else {
			try {
				JSONObject obj = new JSONObject(result);

				// 获取NETWORK_CODE
				int networkCode = obj.getInt("network_code");
				Log.w(activity.tag, "networkCode"
						+ networkCode);

				// 如果操作成功
				if (networkCode == 200) {
					// 获取result字段信息
					String resultString = obj.getString("result");

					// 解密后的数据
					String decrypted;

					try {
						decrypted = CryptoUtils.decrypt(resultString, "res");
						Log.w(activity.tag, "解密后数据：" + decrypted);
					} catch (Exception e) {
						// This decrypt failure posts a different task from the transport error
						// above.
						activity.runOnUiThread(new LeaveNetErrorDismissTask(SubmitLeaveTask.this));
						return;
					}
					// An empty decrypted result is reported as failed too, but with
					// LeaveSubmitFailToastTask rather than LeaveSubmitFailTask.
					if (TextUtils.isEmpty(decrypted)) {

						activity.runOnUiThread(new LeaveSubmitFailToastTask(SubmitLeaveTask.this));
					} else {
						JSONObject resobj = new JSONObject(decrypted);
						int statusCode = resobj.getInt("statusCode");
						Log.w(activity.tag, "statusCode"
								+ statusCode);

						switch (statusCode) {
						case 0:
							activity.runOnUiThread(new LeaveInfoVerifyFailTask(SubmitLeaveTask.this));
							break;

						case 1:

							activity.runOnUiThread(new LeaveRequestErrorTask(SubmitLeaveTask.this));
							break;
						case 10001:

							// A reply with status 10001 but no leaveDataList array throws
							// JSONException, so nothing is stored and LeaveSubmitFailTask is
							// posted.
							JSONArray jsonArray = resobj
									.getJSONArray("leaveDataList");
							List<LeaveRecord> leaves = new ArrayList<LeaveRecord>();
							List<LeaveRecord> summaries = new ArrayList<LeaveRecord>();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								LeaveRecord leave = new LeaveRecord();
								// summaryItem gets only leaveTime and timeInterval, a reduced copy
								// for upsertLeaveTimes.
								LeaveRecord summaryItem = new LeaveRecord();
								leave.leaveId = jsonObject
										.getString("leaveId");
								leave.courseName = jsonObject
										.getString("courseName");
								leave.courseId = jsonObject
										.getString("courseId");
								leave.teacherId = jsonObject
										.getString("teacherId");
								leave.teacherName = jsonObject
										.getString("teacherName");
								// The reply field name is courseHourse, and it must be an integer.
								leave.courseHours = jsonObject
										.getInt("courseHourse");
								leave.leaveTime = jsonObject
										.getString("leaveTime");
								leave.timeInterval = jsonObject
										.getString("timeInterval");
								leave.reason = jsonObject
										.getString("reason");
								leave.leaveResult = jsonObject
										.getString("leaveResult");
								// leaveTime must match yyyy-MM-dd-HH-mm-ss. Otherwise parse throws
								// and the outer catch drops the whole list.
								SimpleDateFormat timeFormat = new SimpleDateFormat(
										"yyyy-MM-dd-HH-mm-ss");

								Date currenttime = new Date(
										System.currentTimeMillis());// 获取当前时间

								// The leaveTime text is read in the device's default time zone,
								// because the format sets no zone.
								Date leavedate = timeFormat
										.parse(leave.leaveTime);
								// remindTime is the time in milliseconds from leaveTime to now. If
								// leaveTime is one hour ago, it is 3600000; a future leaveTime
								// gives a negative value.
								leave.remindTime = currenttime.getTime()
										- leavedate.getTime();
								Log.i(activity.tag, "remindTime:"+leave.remindTime);
								leaves.add(leave);
								
								summaryItem.leaveTime = leave.leaveTime;
								summaryItem.timeInterval = leave.timeInterval;
								summaries.add(summaryItem);
							}
							// Both lists are saved and the success task is posted once, after the
							// whole list is read.
							activity.courseStore.upsertLeaveTimes(activity, summaries,
									activity.userId);
							
							// Leave times are stored before the full records. If upsertLeaves
							// throws, the summaries are already saved, and the general catch posts
							// LeaveSubmitFailTask instead of success.
							activity.courseStore.upsertLeaves(activity, leaves,
									activity.userId);
							
							activity.runOnUiThread(new LeaveSubmitSuccessTask(SubmitLeaveTask.this));
							break;
						// Status 10012 gets its own retry task; any other status, for example
						// 10020, falls to LeaveRequestFailTask.
						case 10012:
							activity.runOnUiThread(new LeaveSubmitRetryTask(SubmitLeaveTask.this));
							break;
						default:
							activity.runOnUiThread(new LeaveRequestFailTask(SubmitLeaveTask.this));
							
						}
					}

				} else {

					// A network_code other than 200, for example 404, is passed on to
					// LeaveErrorCodeTask.
					activity.runOnUiThread(new LeaveErrorCodeTask(SubmitLeaveTask.this,
							networkCode));
				}
			} catch (JSONException e) {
				// Parse failures are reported as a failed send.
				e.printStackTrace();
				activity.runOnUiThread(new LeaveSubmitFailTask(SubmitLeaveTask.this));

			} catch (Exception e) {
				e.printStackTrace();
				activity.runOnUiThread(new LeaveSubmitFailTask(SubmitLeaveTask.this));
			}

		}
	}

}
