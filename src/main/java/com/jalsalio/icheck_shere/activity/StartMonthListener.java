/*
 * Stores the selected month in dialog.startMonth and logs the current start date. It then derives
 * the month code from startYear, startMonth and startDay and rebuilds the day picker. It passes
 * true here, where EndMonthListener passes false; the other start fields are read as they stand.
 */
package com.jalsalio.icheck_shere.activity;

import android.util.Log;

final class StartMonthListener implements OnStringSelectListener {

	final DateTimePickerDialog dialog;

	StartMonthListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(String item) {
		dialog.startMonth = Integer.parseInt(item);
		Log.w(dialog.tag, "start_year:" + dialog.startYear);
		Log.w(dialog.tag, "start_month:" + dialog.startMonth);
		Log.w(dialog.tag, "start_day:" + dialog.startDay);
		int monthCode = dialog.getMonthCode(dialog.startYear,
				dialog.startMonth, dialog.startDay);
		Log.w(dialog.tag, "code:" + monthCode);
		dialog.updateDayPicker(monthCode, true);
	}
}
