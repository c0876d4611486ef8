/*
 * Stores each selected hour item in dialog.endHour. Items must be decimal integer text, or
 * parseInt throws.
 */
package com.jalsalio.icheck_shere.activity;

final class EndHourListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	EndHourListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.endHour = Integer.parseInt(item);
	}
}
