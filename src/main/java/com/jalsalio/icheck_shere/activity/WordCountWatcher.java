/*
 * Keeps the remaining-character label for the leave reason up to date, against a limit of 150.
 * TextWatcher calls beforeTextChanged, then onTextChanged, then afterTextChanged. So the label is
 * first reset to 150, the remainder is worked out again, and then the new value is shown.
 */
package com.jalsalio.icheck_shere.activity;

import android.text.Editable;
import android.text.TextWatcher;

class WordCountWatcher implements TextWatcher {

	final LeaveContentActivity activity;

	WordCountWatcher(LeaveContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.textNumber.setText("还能输入" + activity.reasonLimit + "字");

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This reset is overwritten in afterTextChanged during the same edit, so the user sees
		// only the final count.
		activity.textNumber.setText("还能输入150字");

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The count is worked out again only while reasonLimit is zero or more.
		if (activity.reasonLimit >= 0) {

			int len = activity.reasonEdit.getText().length();
			// For example, 20 characters in reasonEdit give 150 - 20 = 130, and afterTextChanged
			// then shows 130.
			activity.reasonLimit = 150 - len;
		}
	}
}
