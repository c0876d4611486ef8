/*
 * Whenever a view it is attached to gains focus, forces the soft keyboard open for
 * phone.contentEdit, whichever view v actually got focus. Losing focus does nothing.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusShowKeyboardListener implements
		View.OnFocusChangeListener {
	final SettingDepartSignPhone phone;

	FocusShowKeyboardListener(SettingDepartSignPhone phone) {
		this.phone = phone;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) phone.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(phone.contentEdit, InputMethodManager.SHOW_FORCED);
		}
	}
}
