/*
 * Stores each selected minute item in dialog.endMinute. Items must be decimal integer text, or
 * parseInt throws.
 */
package com.jalsalio.icheck_shere.activity;

final class EndMinuteListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	EndMinuteListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.endMinute = Integer.parseInt(item);
	}
}
