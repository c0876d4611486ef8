/*
 * Stores each selected minute item in dialog.startMinute. Items must be decimal integer text, or
 * parseInt throws.
 */
package com.jalsalio.icheck_shere.activity;

final class StartMinuteListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	StartMinuteListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.startMinute = Integer.parseInt(item);
	}
}
