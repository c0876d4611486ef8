/*
 * Stores the selected year in dialog.endYear. It does not call updateDayPicker itself;
 * EndMonthListener does.
 */
package com.jalsalio.icheck_shere.activity;

final class EndYearListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	EndYearListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.endYear = Integer.parseInt(item);
	}
}
