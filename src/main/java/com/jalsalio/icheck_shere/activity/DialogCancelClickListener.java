/*
 * Click listener that only dismisses the DateTimePickerDialog it was built with.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {

	final DateTimePickerDialog dialog;

	DialogCancelClickListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
