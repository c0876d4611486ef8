/*
 * Stores each selected day item in dialog.endDay. Items must be decimal integer text, or
 * Integer.parseInt throws.
 */
package com.jalsalio.icheck_shere.activity;

final class EndDayListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	EndDayListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.endDay = Integer.parseInt(item);
	}
}
