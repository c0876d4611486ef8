/*
 * Reads the stored key and server address from the activity's preferences, encrypts a fixed
 * "coderegis" command together with the key and the four scan values, and posts them as form
 * fields to that address. Whatever text comes back is handed to the activity's pendingHandler as a
 * message with what 100, so the reply is handled on the handler's thread rather than here. If any
 * step throws, the message carries an empty string instead.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.util.Log;

import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Background task for uploading scanned QR code data.
 */
final class CaptureUploadTask implements Runnable {
    private final String codeTime;
    private final String courseHourse;
    private final String checkTime;
    private final String courseId;

    final CaptureActivity activity;

    CaptureUploadTask(CaptureActivity activity, String codeTime, String courseHourse, String checkTime,
                      String courseId) {
        this.activity = activity;
        this.codeTime = codeTime;
        this.courseHourse = courseHourse;
        this.checkTime = checkTime;
        this.courseId = courseId;
    }

    @Override
    public void run() {
        String responseData = "";
        try {
            String key = activity.preferences.getString("key", "");
            // Overwrites the shared static AppConfig.address, so later posts elsewhere that read
            // AppConfig.address use this stored value too.
            AppConfig.address = activity.preferences.getString("address", "");


            Log.w(activity.logTag, "codeTime:" + codeTime);
            Log.w(activity.logTag, "courseHourse:" + courseHourse);
            Log.w(activity.logTag, "checkTime:" + checkTime);
            Log.w(activity.logTag, "courseId:" + courseId);

            // The second argument of each encrypt call differs by field: "com" for the command,
            // "key" for the key and "reg" for the four scan values.
            String ciphertextCommand = CryptoUtils.encrypt("coderegis", "com");
            String ciphertextKey = CryptoUtils.encrypt(key, "key");
            String ciphertextCodeTime = CryptoUtils.encrypt(codeTime, "reg");
            String ciphertextCourseHourse = CryptoUtils.encrypt(courseHourse,
                    "reg");
            String ciphertextCheckTime = CryptoUtils
                    .encrypt(checkTime, "reg");
            String ciphertextCourseId = CryptoUtils.encrypt(courseId, "reg");

            Map<String, String> map = new HashMap<String, String>();
            map.put("command", ciphertextCommand);
            map.put("key", ciphertextKey);
            map.put("codeTime", ciphertextCodeTime);
            map.put("courseHourse", ciphertextCourseHourse);
            map.put("checkTime", ciphertextCheckTime);
            map.put("courseId", ciphertextCourseId);

            // If encrypt or post throws, the catch leaves responseData at its initial empty
            // string.
            responseData = NetworkUtils.post(AppConfig.address,
                    map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is sent after a failure as well. When pendingHandler is null, the reply is
        // dropped.
        if (activity.pendingHandler != null) {
            Message message = Message
                    .obtain(activity.pendingHandler, 100, responseData);

            activity.pendingHandler.sendMessage(message);
        }
    }

}
