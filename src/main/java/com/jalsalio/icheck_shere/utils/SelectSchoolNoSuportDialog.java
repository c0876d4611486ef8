/*
 * Shows the unsupported-school notice. The first touch event that reaches the activity, normally
 * the finger going down, closes it and is consumed.
 */
package com.jalsalio.icheck_shere.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.jalsalio.icheck_shere.R;

/**
 * Tells the user that the chosen school is not served yet; a tap closes it.
 */
public class SelectSchoolNoSuportDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_school_no_support_dialog);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
