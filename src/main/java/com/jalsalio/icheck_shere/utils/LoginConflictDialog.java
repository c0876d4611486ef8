/*
 * Modal screen with one confirm button. Neither an outside tap nor back closes it, so confirming
 * is the only way out.
 */
package com.jalsalio.icheck_shere.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.activity.LoginActivity;

/**
 * Tells the student that the account was signed in elsewhere; confirming logs out here.
 */
public class LoginConflictDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_conflict_dialog);
		setFinishOnTouchOutside(false);
		findViewById(R.id.login_conflict_tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// commit writes the cleared id and password at once, before the login screen starts.
		SharedPreferences.Editor editor = getSharedPreferences("pre_default_user", MODE_PRIVATE).edit();
		editor.putString("studentId", "");
		editor.putString("userPassword", "");
		editor.commit();
		// An empty alias clears the device's push alias for the account.
		JPushInterface.setAlias(this, "", new JPushAliasCallback());
		// The broadcast goes out first so screens listening for studentLogOut finish; then login
		// opens and this dialog closes.
		sendBroadcast(new Intent("studentLogOut"));
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/** Back does not pass the dialog by. */
	@Override
	public void onBackPressed() {
	}
}
