/*
 * Dialog fragment for picking a start and an end date-time, each with five scrolling PickerViews
 * for year, month, day, hour and minute. onCreateDialog inflates the layout, setupPickers seeds
 * both sides with the current time and fills every picker, and then bindListeners attaches one
 * select listener per picker, each built with this fragment. The chosen values are kept in
 * package-visible int fields so that those separately defined listeners can reach them.
 * updateDayPicker takes a code from getMonthCode and rebuilds one side's day list to fit the
 * month's length.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog extends DialogFragment {

    // Tag
    final String tag = this.getClass().getSimpleName();
    // 初始化年月日时分
    int startYear, startMonth, startDay, startHour, startMinute;
    int endYear, endMonth, endDay, endHour, endMinute;
    private Calendar calendar; // 系统日历
    private View dialogView;
    private PickerView startYearPicker;
    private PickerView startMonthPicker;
    private PickerView startDayPicker;
    private PickerView startHourPicker;
    private PickerView startMinutePicker;
    private PickerView endYearPicker;
    private PickerView endMonthPicker;
    private PickerView endDayPicker;
    private PickerView endHourPicker;
    private PickerView endMinutePicker;
    private TextView confirmText;
    private TextView cancelText;
    /**
     * Scratch value holding the zero-based index (day minus 1) that updateDayPicker last passed to
     * a day picker's setData.
     */
    private int pickerIndex;

    /**
     * 初始化开始与结束时间选择器
     */
    private void setupPickers() {
        // 设定当前系统时间
        calendar = Calendar.getInstance();
        // Both sides start at the same moment, read from the default calendar. The year is cut to
        // its offset from 2000 so it matches the labels the year picker shows.
        startYear = endYear = calendar.get(Calendar.YEAR) - 2000;

        // An offset below 15 (a clock set before 2015) is raised to 15, so the year list never
        // starts below "15". Only the year is clamped; month, day and time keep the values read
        // from the clock.
        if (startYear < 15 || endYear < 15) {
            startYear = endYear = 15;
        }

        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12, the same range the month
        // picker lists.
        startMonth = endMonth = (calendar.get(Calendar.MONTH) + 1);
        startDay = endDay = calendar.get(Calendar.DAY_OF_MONTH);
        startHour = endHour = calendar.get(Calendar.HOUR_OF_DAY);
        startMinute = endMinute = calendar.get(Calendar.MINUTE);

        // The lookups go through dialogView, so onCreateDialog must inflate it before this method
        // runs.
        startYearPicker = (PickerView) dialogView.findViewById(R.id.start_year_pv);
        startMonthPicker = (PickerView) dialogView.findViewById(R.id.start_month_pv);
        startDayPicker = (PickerView) dialogView.findViewById(R.id.start_day_pv);
        startHourPicker = (PickerView) dialogView.findViewById(R.id.start_hour_pv);
        startMinutePicker = (PickerView) dialogView.findViewById(R.id.start_minute_pv);

        endYearPicker = (PickerView) dialogView.findViewById(R.id.end_year_pv);
        endMonthPicker = (PickerView) dialogView.findViewById(R.id.end_month_pv);
        endDayPicker = (PickerView) dialogView.findViewById(R.id.end_day_pv);
        endHourPicker = (PickerView) dialogView.findViewById(R.id.end_hour_pv);
        endMinutePicker = (PickerView) dialogView.findViewById(R.id.end_minute_pv);

        List<String> startYearValue = new ArrayList<>();
        List<String> endYearValue = new ArrayList<>();

        // Each year list has four entries starting at the current year, and index 0 is selected;
        // for 2024 the list is "24" to "27" with "24" selected.
        fillPicker(startYear, startYear + 3, startYearValue, startYear, startYearPicker);
        fillPicker(endYear, endYear + 3, endYearValue, endYear, endYearPicker);
        Log.e(tag, "after setData 2--------:" + endYearValue.size());

        List<String> startMonthValue = new ArrayList<>();
        List<String> endMonthValue = new ArrayList<>();

        // Month lists run "1" to "12", and the selected index is month minus 1; March gives index
        // 2.
        fillPicker(1, 12, startMonthValue, startMonth, startMonthPicker);
        fillPicker(1, 12, endMonthValue, endMonth, endMonthPicker);

        List<String> startDayValue = new ArrayList<>();

        // The month code sets the day count: 30 for short months, 29 for a leap February, 28 for
        // other Februaries and 31 otherwise. For example, February 10 2024 gives year 24 and code
        // 212, which produces a 29-item list with index 9 selected.
        switch (getMonthCode(startYear, startMonth, startDay)) {
            case 111:
            case 112:
                fillPicker(1, 30, startDayValue, startDay, startDayPicker);
                break;
            case 211:
            case 212:
                fillPicker(1, 29, startDayValue, startDay, startDayPicker);
                break;
            case 221:
            case 222:
                fillPicker(1, 28, startDayValue, startDay, startDayPicker);
                break;
            case 311:
                fillPicker(1, 31, startDayValue, startDay, startDayPicker);
                break;
        }
        List<String> endDayValue = new ArrayList<>();
        // The end side starts on the same date as the start side, so it gets a list of the same
        // length.
        switch (getMonthCode(endYear, endMonth, endDay)) {
            case 111:
            case 112:
                fillPicker(1, 30, endDayValue, endDay, endDayPicker);
                break;

            case 211:
            case 212:
                fillPicker(1, 29, endDayValue, endDay, endDayPicker);
                break;

            case 221:
            case 222:
                fillPicker(1, 28, endDayValue, endDay, endDayPicker);
                break;

            case 311:
                fillPicker(1, 31, endDayValue, endDay, endDayPicker);
                break;
        }

        List<String> startHourValue = new ArrayList<>();
        List<String> endHourValue = new ArrayList<>();

        // Hour and minute labels are zero-padded to two digits ("00" to "23" and "00" to "59").
        // Because the lists start at 0, the selected index equals the value itself.
        fillTimePicker(0, 23, startHourValue, startHour, startHourPicker);
        fillTimePicker(0, 23, endHourValue, endHour, endHourPicker);

        List<String> startMinuteValue = new ArrayList<>();
        List<String> endMinuteValue = new ArrayList<>();
        fillTimePicker(0, 59, startMinuteValue, startMinute, startMinutePicker);
        fillTimePicker(0, 59, endMinuteValue, endMinute, endMinutePicker);
    }

    /**
     * Appends the integers from 'from' to 'to', inclusive, as unpadded strings. It then selects
     * indext, whose position in the list is indext minus from.
     */
    private void fillPicker(int from, int to, List<String> datas, int indext, PickerView picker) {

        for (int i = from; i <= to; i++) {
            datas.add("" + i);
        }
        picker.setData(datas, indext - from);
    }

    /**
     * 绑定选择监听器
     */
    private void bindListeners() {
        // Each listener is built with this fragment. The pickers must already have been looked up
        // by setupPickers, or these calls dereference null.
        startYearPicker.setOnSelectListener(new StartYearListener(this)); //开始时间选择监听器
        startMonthPicker.setOnSelectListener(new StartMonthListener(this));
        startDayPicker.setOnSelectListener(new StartDayListener(this));
        startHourPicker.setOnSelectListener(new StartHourListener(this));
        startMinutePicker.setOnSelectListener(new StartMinuteListener(this));
        endYearPicker.setOnSelectListener(new EndYearListener(this));//终止时间选择监听器
        endMonthPicker.setOnSelectListener(new EndMonthListener(this));
        endDayPicker.setOnSelectListener(new EndDayListener(this));
        endHourPicker.setOnSelectListener(new EndHourListener(this));
        endMinutePicker.setOnSelectListener(new EndMinuteListener(this));
    }

    /**
     * 添加时间选择器元素
     *
     * @param from      起始值
     * @param to        终止值
     * @param datas     表示datas为String类型的动态列表
     * @param indext    当前选中的值
     * @param picker    滚轮选择区域
     */
    private void fillTimePicker(int from, int to, List<String> datas, int indext, PickerView picker) {
        for (int i = from; i <= to; i++) {
            if (i < 10) {
                datas.add("0" + i);
            } else {
                datas.add("" + i);
            }
        }
        picker.setData(datas, indext - from);
    }

    /**
     * 获取当前月份和日期编码
     *
     * @param year  时间单位为年
     * @param month 时间单位为月
     * @param day   时间单位为日
     */
    public int getMonthCode(int year, int month, int day) {
        // The first digit of the code is the kind of month: 1 for a short month, 2 for February, 3
        // for a long month. For February the second digit is 1 in a leap year and 2 otherwise. The
        // last digit is 1 when the day is past the month's end and 2 when it fits. Every branch
        // assigns a code, so 0 is never returned.
        int monthCode = 0;
        if (month == 4 || month == 6 || month == 9 || month == 11) { //如果小月
            if (day > 30) {
                monthCode = 111; // 表示该月大于30日
            } else {
                monthCode = 112;// 表示该月小于等于30日
            }
        } else if (month == 2) { // 如果为二月
            // The offsets from 2000 give the same leap result as full years because 2000 is
            // divisible by 400. For example, 24 is a leap year like 2024, and 100 is not, like
            // 2100.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                // 闰年
                if (day > 29) {
                    monthCode = 211;  // 二月份大于29日
                } else {
                    monthCode = 212; // 二月份小于等于29日
                }
            } else {
                if (day > 28) {
                    monthCode = 221; // 平年大于28日
                } else {
                    monthCode = 222; // 平年小于等于28日
                }
            }
        } else {
            monthCode = 311; //大月
        }
        return monthCode;
    }

    /**
     * 更新动态选择天数列表
     */
    public void updateDayPicker(int monthCode, boolean flag) {
        // flag true updates the start picker and startDay; false updates the end side. Codes
        // ending in 1 reset that day to 1 and select index 0, while 112, 212, 222 and 311 keep the
        // day and select day minus 1. Example: startDay 31 with code 111 (April) gives a 30-item
        // list, startDay 1 and index 0.
        List<String> dayValue;
        switch (monthCode) // 如果小月
        {
            case 111: //
                if (flag) {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 30; i++) {
                        dayValue.add("" + i);
                    }
                    startDay = 1;
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 30; i++) {
                        dayValue.add("" + i);
                    }
                    endDay = 1;
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;

            case 112: // 小月
                if (flag) {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 30; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 30; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;

            // 如果闰年2月
            case 211: // 二月大于29日
                dayValue = new ArrayList<>();
                for (int i = 1; i <= 29; i++) {
                    dayValue.add("" + i);
                }
                if (flag) {
                    startDay = 1;
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    endDay = 1;
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;

            case 212: // 二月小于等于29日
                if (flag) {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 29; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 29; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;

            // 平年
            case 221:
                dayValue = new ArrayList<>();
                for (int i = 1; i <= 28; i++) {
                    dayValue.add("" + i);
                }
                if (flag) {
                    startDay = 1;
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    endDay = 1;
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;

            case 222:
                if (flag) {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 28; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 28; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;
            case 311: // 大月
                if (flag) {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 31; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = startDay - 1;
                    startDayPicker.setData(dayValue, pickerIndex);
                } else {
                    dayValue = new ArrayList<>();
                    for (int i = 1; i <= 31; i++) {
                        dayValue.add("" + i);
                    }
                    pickerIndex = endDay - 1;
                    endDayPicker.setData(dayValue, pickerIndex);
                }
                break;
            // Any other code leaves both day pickers unchanged.
            default:
                break;
        }
    }

    /**
     * 创建时间选择对话框
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e(tag, "-----------------------onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The view is inflated before setupPickers and bindListeners run, since both use views
        // found inside it.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog, null);

        setupPickers();

        bindListeners();

        AlertDialog dialog = builder.create();

        // 设置对话框内容视图及边距
        dialog.setView(dialogView, -2, -2, -2, -2);

        // The confirm and cancel listeners are each built with this fragment as their only
        // argument.
        confirmText = (TextView) dialogView.findViewById(R.id.tv_time_confirm);
        cancelText = (TextView) dialogView.findViewById(R.id.tv_time_cancel);

        confirmText.setOnClickListener(new DialogConfirmClickListener(this));
        cancelText.setOnClickListener(new DialogCancelClickListener(this));
        return dialog;
    }

    @Override
    public void onPause() {
        // Ends the "MainScreen" page in the Umeng analytics agent, paired with onPageStart in
        // onResume.
        super.onPause();
        // 友盟统计工具
        com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
    }
}
