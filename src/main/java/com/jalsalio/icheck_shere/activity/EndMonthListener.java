/*
 * Stores the selected month in dialog.endMonth. It then derives the month code from endYear,
 * endMonth and endDay and rebuilds the day picker with it, passing false.
 */
package com.jalsalio.icheck_shere.activity;

final class EndMonthListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	EndMonthListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.endMonth = Integer.parseInt(item);
		int monthCode = dialog.getMonthCode(dialog.endYear, dialog.endMonth,
				dialog.endDay);
		dialog.updateDayPicker(monthCode, false);
	}
}
