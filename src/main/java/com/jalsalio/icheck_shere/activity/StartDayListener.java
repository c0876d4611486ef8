/*
 * Stores each selected day item in dialog.startDay. Items must be decimal integer text, or
 * parseInt throws.
 */
package com.jalsalio.icheck_shere.activity;

final class StartDayListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	StartDayListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.startDay = Integer.parseInt(item);
	}
}
