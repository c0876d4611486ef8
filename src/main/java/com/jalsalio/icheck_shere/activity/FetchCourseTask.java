/*
 * Requests the courses between two times from AppConfig.address on a worker thread and hands the
 * raw reply to the activity's courseHelper handler. The command, user key and both times are each
 * encrypted with CryptoUtils.encrypt, using a different second argument for each kind of field,
 * before they are posted. Any failure in encryption or posting goes to CourseNetworkErrorTask on
 * the UI thread instead.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

class FetchCourseTask implements Runnable {
	final LeaveContentActivity activity;
	private final String startTime;
	private final String endTime;

	FetchCourseTask(final LeaveContentActivity activity,
			final String startTime, final String endTime) {
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void run() {
		String courseUrl = AppConfig.address;
		String courseResult;

		String command = "getcoursebytime";
		try {
			String encryptedCommand = CryptoUtils.encrypt(command, "com");
			String encryptedKey = CryptoUtils.encrypt(activity.userKey, "key");
			String encryptedStartTime = CryptoUtils.encrypt(startTime, "get");
			String encryptedEndTime = CryptoUtils.encrypt(endTime, "get");
			Map<String, String> params = new HashMap<String, String>();
			params.put("command", encryptedCommand);
			params.put("key", encryptedKey);
			params.put("startTime", encryptedStartTime);
			params.put("endTime", encryptedEndTime);

			// The reply is not parsed here: the handler receives it as is, whatever its content.
			courseResult = NetworkUtils.post(courseUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new CourseNetworkErrorTask(FetchCourseTask.this));
			// Returning here keeps a failed request from also sending a message to the handler.
			return;
		}
		// With no handler set, the reply is dropped and no task is posted to close statDialog.
		if (activity.courseHelper != null) {
			// The message's what field carries selectedIndex, so the handler can tell which
			// selection the reply belongs to.
			activity.courseHelper.sendMessage(Message.obtain(
					activity.courseHelper, activity.selectedIndex,
					courseResult));
		}
	}

}
