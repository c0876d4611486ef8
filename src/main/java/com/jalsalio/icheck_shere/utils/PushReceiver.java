/*
 * Handles push broadcasts. A new registration id is saved and rebroadcast, and a custom message
 * becomes a MainActivity start that carries which case it is. Any other action, or a message of
 * another type, is ignored.
 */
package com.jalsalio.icheck_shere.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

import com.jalsalio.icheck_shere.activity.MainActivity;

/**
 * The app's push receiver. A registration id is stored as "jpushId" and announced with
 * "jpush_is_empty_for_login"; a custom message whose extra JSON has "type" "leave" opens the leave
 * result (its "content" is the result JSON), and one with "type" "conflict" tells that the account
 * was signed in elsewhere.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Every handled action reads its data from the extras, so a broadcast without extras is
		// dropped.
		if (extras == null)
			return;
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String jpushId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// commit writes synchronously, so the id is stored before the broadcast announces it.
			context.getSharedPreferences("pre_default_user", Context.MODE_PRIVATE).edit()
					.putString("jpushId", jpushId).commit();
			Intent login = new Intent("jpush_is_empty_for_login");
			login.putExtra("jpushId", jpushId);
			context.sendBroadcast(login);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			try {
				// A missing extra JSON defaults to "{}", whose empty type falls through to the
				// return; malformed JSON is caught below.
				JSONObject extra = new JSONObject(extras.getString(JPushInterface.EXTRA_EXTRA, "{}"));
				Intent main = new Intent(context, MainActivity.class);
				// This flag is needed because the start comes from a receiver's context, not from
				// an activity.
				main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if ("leave".equals(extra.optString("type"))) {
					main.putExtra("is_who_to_mainactivity", "is_leave_JPush_to_mainactivity");
					// The message body, the result JSON, is passed on unchanged.
					main.putExtra("JPushResult", extras.getString(JPushInterface.EXTRA_MESSAGE));
				} else if ("conflict".equals(extra.optString("type"))) {
					main.putExtra("is_who_to_mainactivity", "is_login_conflict_to_mainactivity");
				} else {
					return;
				}
				context.startActivity(main);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
