/*
 * Callback through which DateTimePickerDialog's confirm button hands the chosen span to its
 * hosting activity.
 */
package com.jalsalio.icheck_shere.activity;

/**
 * Takes the start and end of the span picked in DateTimePickerDialog (year less 2000).
 */
interface LeaveTimeListener {
    void onTimeSelected(int year, int month, int day, int hour, int minute,
                        int yearEnd, int monthEnd, int dayEnd, int hourEnd, int minuteEnd);
}
