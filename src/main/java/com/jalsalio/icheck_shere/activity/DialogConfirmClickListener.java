/*
 * Reads the ten start and end fields of DateTimePickerDialog and passes them to its hosting
 * activity on confirm.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

/**
 * Hands the picked start and end to the activity; the activity closes the picker once the span is
 * valid.
 */
final class DialogConfirmClickListener implements View.OnClickListener {

	final DateTimePickerDialog dialog;

	DialogConfirmClickListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The dialog's activity must implement LeaveTimeListener or the cast throws; the fields are
	 * read at click time.
	 */
	@Override
	public void onClick(View v) {
		((LeaveTimeListener) dialog.getActivity()).onTimeSelected(dialog.startYear, dialog.startMonth,
				dialog.startDay, dialog.startHour, dialog.startMinute, dialog.endYear, dialog.endMonth,
				dialog.endDay, dialog.endHour, dialog.endMinute);
	}
}
