/*
 * Lets a student pick a leave period, checks it, and sends a leave request with a reason. The
 * picker calls back onTimeSelected, which pads the chosen fields into yyyyMMddHHmm keys. It
 * rejects reversed, past, equal or over-seven-day spans, and otherwise starts a background task
 * and shows a progress dialog. The commit click checks the reason and the records in courseList,
 * then builds leaveJson from the Base64-encoded reason, the two keys and resultList, and starts a
 * second background task. Login data comes from the pre_default_user preferences, and a
 * studentLogOut receiver lives from onCreate to onDestroy.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.adapter.LeaveCourseAdapter;
import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.database.LeaveDao;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveContentActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        LeaveTimeListener {

    /**
     * Class simple name, used for log lines and as the fragment tag of the time picker.
     */
    final String tag = getClass().getSimpleName();
    private SharedPreferences prefs;
    LeaveContentHandler courseHelper;
    ListView courseListView;
    private Button commitButton;
    /**
     * Raw list of LeaveRecord items, created empty in onCreate and read by the commit click.
     */
    List courseList;
    /**
     * Sent unchanged as the resultList member of the request JSON; nothing in this class assigns
     * it.
     */
    JSONArray resultList;
    LeaveDao courseStore;
    /**
     * Serialized request body, assigned in onClick just before loadLeaveData starts its task.
     */
    String leaveJson;
    String userKey;
    String userId;

    private LinearLayout returnLayout;
    private TextView timeText;
    private TextView titleText;
    EditText reasonEdit;
    /**
     * Cap on reason length; reasonLimit below starts at this value and, not being final, is the
     * copy that can change.
     */
    private final int maxReasonLength = 150;
    int reasonLimit = maxReasonLength;
    TextView textNumber;
    TextView noReasonText;
    TextView noCourseText;
    int selectedIndex = 1;
    /**
     * Start and end as yyyyMMddHHmm strings, written by onTimeSelected and joined as start-end in
     * the request's time member.
     */
    private String startTimeKey;
    private String endTimeKey;
    private DateTimePickerDialog timePicker;
    Dialog sendDialog;
    Dialog statDialog;
    private LogOutReceiver logOutReceiver;

    /**
     * Counts whole calendar days by formatting each date to yyyy-MM-dd and parsing it back, which
     * drops the time of day, then dividing the millisecond difference by 86,400,000. For example,
     * 23:00 on one day and 01:00 eight days later give 8, though only about 7 days pass. A later
     * first argument gives a negative count.
     */
    public static int daysBetween(Date earlydate, Date afterDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date earlyDate = sdf.parse(sdf.format(earlydate));
        Date afterdate = sdf.parse(sdf.format(afterDate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(earlyDate);
        long earlyTime = cal.getTimeInMillis();
        cal.setTime(afterdate);
        long afterTime = cal.getTimeInMillis();
        long between_days = (afterTime - earlyTime) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Runs FetchCourseTask with the two time keys on a new thread, keeping that work off the UI
     * thread.
     */
    private void submitLeave(String startTime, String endTime) {
        new Thread(new FetchCourseTask(this, startTime, endTime)).start();
    }

    /**
     * Must run after setContentView, since each findViewById looks in that layout. The reason
     * field gets a custom selection action mode callback, the title gets the mini_cartoon font
     * from assets, and the stored address is copied into the static AppConfig.address.
     */
    private void initViews() {
        SelectionCallback callback = new SelectionCallback(this);
        courseListView = (ListView) findViewById(R.id.leave_content_lv_cours);
        returnLayout = (LinearLayout) findViewById(R.id.leave_content_ll_return);
        reasonEdit = (EditText) findViewById(R.id.leave_content_tv_reason);
        reasonEdit.setCustomSelectionActionModeCallback(callback);
        prefs = getSharedPreferences("pre_default_user", Context.MODE_PRIVATE);
        commitButton = (Button) findViewById(R.id.leave_content_btn_commit);
        noReasonText = (TextView) findViewById(R.id.leave_content_tv_no_reason);
        noCourseText = (TextView) findViewById(R.id.leave_content_tv_no_course);
        textNumber = (TextView) findViewById(R.id.leave_content_tv_text_munber);
        titleText = (TextView) findViewById(R.id.leave_content_title);
        Typeface titleFace = Typeface.createFromAsset
                (getAssets(), "fonts/mini_cartoon.ttf");
        titleText.setTypeface(titleFace);
        timeText = (TextView) findViewById(R.id.tv_setTime);
        // Missing preference entries fall back to empty strings rather than null.
        userKey = prefs.getString("key", "");
        userId = prefs.getString("userId", "");
        AppConfig.address = prefs.getString("address", "");
    }

    /**
     * Needs initViews first, because every target view is looked up there; the reason field's
     * touch and text watchers receive this activity.
     */
    private void bindListeners() {
        commitButton.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        timeText.setOnClickListener(this);
        reasonEdit.setOnTouchListener(new HideHintTouchListener(this));
        reasonEdit.addTextChangedListener(new WordCountWatcher(this));
    }

    /**
     * Runs SubmitLeaveTask on a new thread; onClick assigns leaveJson before calling this.
     */
    private void loadLeaveData() {
        new Thread(new SubmitLeaveTask(this)).start();

    }

    /**
     * Listens for the studentLogOut action; onDestroy unregisters it, so each registration here
     * has one matching release.
     */
    private void registerLogOutReceiver() {
        logOutReceiver = new LogOutReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("studentLogOut");
        Log.i(tag, "注册接收退出登陆广播");
        registerReceiver(logOutReceiver, filter);
    }

    /**
     * A new picker is made on each tap and set non-cancelable, so back presses and outside taps do
     * not close it; this class dismisses it after a valid selection and in onBackPressed.
     */
    private void showTimePicker() {
        timePicker = new DateTimePickerDialog();
        timePicker.show(getFragmentManager(), tag);
        timePicker.setCancelable(false);

    }

    /**
     * Picker callback with start and end fields; years arrive as offsets from 2000, so year 24
     * becomes 2024 here.
     */
    @Override
    public void onTimeSelected(int year, int month, int day, int hour, int minute,
                               int yearEnd, int monthEnd, int dayEnd, int hourEnd, int minuteEnd) {
        String yearText = String.valueOf(year + 2000);
        String yearEndText = String.valueOf(yearEnd + 2000);
        String minuteText = String.valueOf(minute);
        String minuteEndText = String.valueOf(minuteEnd);
        String monthText = String.valueOf(month);
        String monthEndText = String.valueOf(monthEnd);
        String dayText = String.valueOf(day);
        String dayEndText = String.valueOf(dayEnd);
        String hourText = String.valueOf(hour);
        String hourEndText = String.valueOf(hourEnd);
        // Each one-digit month, day, hour and minute gets a leading zero so the keys keep a fixed
        // width, e.g. month 3 becomes "03" and minute 5 becomes "05".
        if (month < 10) {
            monthText = "0" + monthText;
        }
        if (monthEnd < 10) {
            monthEndText = "0" + monthEndText;
        }
        if (day < 10) {
            dayText = "0" + dayText;
        }
        if (dayEnd < 10) {
            dayEndText = "0" + dayEndText;
        }
        if (hour < 10) {
            hourText = "0" + hourText;
        }
        if (hourEnd < 10) {
            hourEndText = "0" + hourEndText;
        }
        if (minute < 10) {
            minuteText = "0" + minuteText;
        }
        if (minuteEnd < 10) {
            minuteEndText = "0" + minuteEndText;
        }
        // Twelve digits each: four for the year and two each for month, day, hour and minute; the
        // dashed forms beside them exist only to be parsed by dft.
        startTimeKey = yearText + monthText + dayText + hourText + minuteText;
        String startTimeCompare = yearText + "-" + monthText + "-" + dayText + " "
                + hourText + ":" + minuteText;
        endTimeKey = yearEndText + monthEndText + dayEndText + hourEndText + minuteEndText;
        String endTimeCompare = yearEndText + "-" + monthEndText + "-" + dayEndText + " "
                + hourEndText + ":" + minuteEndText;
        // Display text uses the unpadded picker year, month and day, but padded hour and minute.
        String timeUser = String.valueOf(year) + "." + String.valueOf(month)
                + "." + String.valueOf(day) + "/" + hourText + ":" + minuteText
                + "——" + String.valueOf(yearEnd)
                + "." + String.valueOf(monthEnd)
                + "." + String.valueOf(dayEnd)
                + "/" + hourEndText + ":" + minuteEndText + "\n" + "包含以下课程(课时)";
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The current time is formatted and reparsed so its seconds drop out and it compares at
        // the same minute precision as the picked times.
        String present = dft.format(new Date());
        Calendar earlyCalendar = Calendar.getInstance();
        Calendar afterCalendar = Calendar.getInstance();
        Calendar presentCalendar = Calendar.getInstance();
        // If parsing fails, that calendar keeps the current time from getInstance.
        try {
            earlyCalendar.setTime(dft.parse(startTimeCompare));
            afterCalendar.setTime(dft.parse(endTimeCompare));
            presentCalendar.setTime(dft.parse(present));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Checks run in order: reversed span, start before now, equal start and end, then more
            // than seven calendar days. The first match shows a toast and leaves the picker open.
            if (earlyCalendar.compareTo(afterCalendar) > 0) {
                ToastUtils.show(this, "结束时间必须大于起始时间.");
            } else if (earlyCalendar.compareTo(presentCalendar) < 0) {
                ToastUtils.show(this, "不能选择过去的日期");
            } else if (earlyCalendar.compareTo(afterCalendar) == 0) {
                ToastUtils.show(this, "不能选择相同的起始时间与结束时间");
            } else {
                // Counts calendar days, so a span whose end date is eight days after its start is
                // rejected even if it lasts under 7×24 hours.
                if (daysBetween(dft.parse(startTimeCompare),dft.parse(endTimeCompare))>7){
                    ToastUtils.show(this, "请假时间过长,请自行与老师面谈");
                }else{
                    // Starts the background task, then closes the picker, shows the chosen range
                    // and opens statDialog, which onDestroy dismisses if it is still showing.
                    submitLeave(startTimeKey, endTimeKey);
                    timePicker.dismiss();
                    // 文本显示
                    timeText.setText(timeUser);
                    statDialog = CommonProgressDialog.createDialog(this, "正在统计请假课程");
                    statDialog.show();
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        Log.e(tag, "----onBackPressed----");
        if (timePicker != null) {
            timePicker.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_content_ll_return:
                this.finish();
                break;
            case R.id.tv_setTime:
                showTimePicker();
                break;
            case R.id.leave_content_btn_commit:
                // str and reason hold the same text: str drives the empty checks and reason goes
                // into the request.
                String str = reasonEdit.getText().toString();
                String reason = reasonEdit.getText().toString();
                // If no time has been picked yet, both keys are null and this becomes "null-null".
                String time = startTimeKey + "-" + endTimeKey;
                Log.w(tag, "reason:" + reason);
                Log.w(tag, "time:" + time);
                Log.w(tag, "resultList:" + resultList);
                // An empty list plus an empty reason shows both error labels, and an empty reason
                // alone shows only the reason label. An empty list with a reason reaches the else
                // branch, where the loop runs zero times, allOffline stays true, and the offline
                // message shows.
                if (courseList.size() == 0 && TextUtils.isEmpty(str)) {
                    noCourseText.setVisibility(View.VISIBLE);
                    noCourseText.setText("课程列表不能为空");
                    noReasonText.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(str)) {
                    reasonEdit.clearFocus();
                    noReasonText.setVisibility(View.VISIBLE);
                } else {
                    // allOffline stays true only if every record has courseHours equal to 10000.
                    // Otherwise the request is sent.
                    boolean allOffline = true;
                    for (int i = 0; i < courseList.size(); i++) {
                        LeaveRecord model = (LeaveRecord) courseList.get(i);
                        int canLeave = model.courseHours;
                        if (canLeave != 10000) {
                            allOffline = false;
                            break;
                        }
                    }

                    // Shows the offline notice and swaps in an adapter over an empty list,
                    // clearing the displayed courses; nothing is sent.
                    if (allOffline) {
                        noCourseText.setVisibility(View.VISIBLE);
                        noCourseText.setText("请假老师不在线\r\n暂时无法为所选课程请假");
                        ArrayList<LeaveRecord> emptyList = new ArrayList<LeaveRecord>();
                        LeaveCourseAdapter cadapter = new LeaveCourseAdapter(this, emptyList);
                        courseListView.setAdapter(cadapter);
                    } else {
                        JSONObject json = new JSONObject();
                        try {
                            // The reason is Base64-encoded from its UTF-8 bytes; if resultList is
                            // null, JSONObject.put removes the key instead of storing it.
                            json.put("reason", Base64Utils.encode(reason, "utf-8"));
                            json.put("time", time);
                            json.put("resultList", resultList);
                            leaveJson = json.toString();
                            Log.w(tag, "leave:" + leaveJson);
                            // leaveJson is set above before the task starts; sendDialog then stays
                            // up until onDestroy dismisses it if still open.
                            loadLeaveData();
                            sendDialog = CommonProgressDialog.createDialog(this, "正在发送请假信息");
                            sendDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(this, "请假失败");
                        }

                    }

                }
                break;

            default:

                break;

        }

    }

    /**
     * Order matters: views are found before listeners bind to them, and courseList exists before
     * any commit click can read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_content);
        initViews();
        bindListeners();
        registerLogOutReceiver();
        courseList = new ArrayList<LeaveRecord>();
        courseHelper = new LeaveContentHandler(this);
        courseStore = new LeaveDao();

    }

    /**
     * Releases the receiver registered in onCreate and dismisses any progress dialog still
     * showing, so its window is not left attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        Log.e(tag, "----onDestroy----");
        super.onDestroy();
        unregisterReceiver(logOutReceiver);
        if (sendDialog != null) {
            sendDialog.dismiss();
        }
        if (statDialog != null) {
            statDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics agent in matching pairs.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        Log.e(tag, "----onResume----");
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.e(tag, "----onStop----");
        super.onStop();
    }

}
