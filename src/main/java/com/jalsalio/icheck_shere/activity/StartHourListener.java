/*
 * Stores each selected hour item in dialog.startHour. Items must be decimal integer text, or
 * parseInt throws.
 */
package com.jalsalio.icheck_shere.activity;

final class StartHourListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	StartHourListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.startHour = Integer.parseInt(item);
	}
}
