/*
 * Stores the selected year in dialog.startYear. It does not call updateDayPicker itself;
 * StartMonthListener does.
 */
package com.jalsalio.icheck_shere.activity;

final class StartYearListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	StartYearListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.startYear = Integer.parseInt(item);
	}
}
