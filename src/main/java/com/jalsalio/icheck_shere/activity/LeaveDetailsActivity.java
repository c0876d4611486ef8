/*
 * Shows one leave request whose fields arrive as intent extras, chooses a status icon, and formats
 * its reason and times. A result other than the three known outcomes reveals recall and remind
 * actions. Each of these shows a progress dialog and runs its task on a new thread. When the
 * network is up, a Timer runs LeaveDetailsTimerTask at once and then every 60 seconds until
 * onDestroy cancels it. Login data is read from the pre_default_user preferences, and a
 * studentLogOut receiver is registered in onCreate and released in onDestroy.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.Timer;

public class LeaveDetailsActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private TextView titleText;
    final String tag = getClass().getSimpleName();
    private ImageButton backButton;
    private TextView recallText;
    TextView remindText;
    private ImageView resultImage;
    /**
     * Created in onCreate before polling begins.
     */
    LeaveDetailsHandler statusTask;
    /**
     * The single polling timer: startPolling replaces it and onDestroy cancels it.
     */
    private Timer pollingTimer;
    private LogOutReceiver logOutReceiver;
    private TextView timeText;
    private TextView reasonText;
    private TextView studentNameText;
    private TextView leaveTitleText;
    SharedPreferences prefs;
    private String realName;
    String userId;
    LeaveRecord leaveInfo;
    Dialog remindDialog;
    Dialog recallDialog;
    long timeMillis;

    /**
     * Runs UndoLeaveTask on a new thread with the stored login key and the leave id; the caller
     * shows recallDialog before this starts.
     */
    private void startRecall(String key, String leaveId) {
        new Thread(new UndoLeaveTask(this, key, leaveId)).start();
    }

    /**
     * Fills leaveInfo, which onCreate must create first. Missing string extras stay null, while
     * course hours and remind time default to 0; the hours are read under the key courseHourse.
     */
    private void readIntentExtras() {
        leaveInfo.leaveId = getIntent().getStringExtra("leaveId");
        leaveInfo.courseName = getIntent().getStringExtra("courseName");
        leaveInfo.courseHours = getIntent().getIntExtra("courseHourse", 0);
        leaveInfo.reason = getIntent().getStringExtra("reason");
        leaveInfo.leaveTime = getIntent().getStringExtra("leaveTime");
        leaveInfo.leaveResult = getIntent().getStringExtra("leaveResult");
        leaveInfo.timeInterval = getIntent().getStringExtra("timeInterval");
        leaveInfo.remindTime = getIntent().getLongExtra("remindTime", 0L);
        Log.i(tag, "leaveTimeInterval" + leaveInfo.timeInterval);
    }

    /**
     * The three known result strings select the approve, reject and expired icons. Any other value
     * counts as untreated, and only then are recall and remind made visible.
     */
    private void showResult() {
        Log.w(tag, "LEAVE_RESULT:" + leaveInfo.leaveResult);
        if (leaveInfo.leaveResult.equals("准许")) {
            // 同意请假
            resultImage.setBackgroundResource(R.drawable.student_leave_details_icon_approve);
        } else if (leaveInfo.leaveResult.equals("驳回")) {
            // 拒绝请假
            resultImage.setBackgroundResource(R.drawable.student_leave_details_icon_reject);
        } else if (leaveInfo.leaveResult.equals("过时")) {
            // 请假已过时
            resultImage.setBackgroundResource(R.drawable.student_leave_details_icon_expired);
        } else {
            resultImage.setBackgroundResource(R.drawable.student_leave_details_bg_btn_untreated);
            recallText.setVisibility(View.VISIBLE);
            remindText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The title reads course name plus lesson number. A reason that fails to decode leaves its
     * view unchanged, and empty date fields are skipped.
     */
    private void showDetails() {
        titleText.setText(leaveInfo.courseName
                + "(第" + leaveInfo.courseHours + "课时)");
        String reasonEncode = leaveInfo.reason;
        try {
            String reasonDecode = Base64Utils.decode(reasonEncode, "utf-8");
            reasonText.setText(reasonDecode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        studentNameText.setText(realName);
        if (!TextUtils.isEmpty(leaveInfo.leaveTime)) {
            // Expects leaveTime as three dash-separated parts, year, month and day, shown with the
            // 年, 月 and 日 characters.
            String[] str = leaveInfo.leaveTime.split("-");
            timeText.setText(str[0] + "年" + str[1] + "月" + str[2] + "日");

        }
        // Reads two 12-digit yyyyMMddHHmm keys joined by a dash. The start's month to minute sit
        // at indexes 4 to 12, the dash at 12, and the end's fields at 13 plus the same offsets, so
        // its month is 17 to 19. Years are not shown, and the string must hold at least 25
        // characters.
        if (!TextUtils.isEmpty(leaveInfo.timeInterval)) {
            String startMonth = leaveInfo.timeInterval.substring(4, 6);
            String startDay = leaveInfo.timeInterval.substring(6, 8);
            String startHours = leaveInfo.timeInterval.substring(8, 10);
            String startMin = leaveInfo.timeInterval.substring(10, 12);
            String endMonth = leaveInfo.timeInterval.substring(17, 19);
            String endDay = leaveInfo.timeInterval.substring(19, 21);
            String endHours = leaveInfo.timeInterval.substring(21, 23);
            String endMin = leaveInfo.timeInterval.substring(23, 25);
            leaveTitleText.setText(startMonth + "月" + startDay + "日" + startHours
                    + ":" + startMin + " - " + endMonth + "月" + endDay
                    + "日" + endHours + ":" + endMin);

        }

    }

    /**
     * Must follow setContentView; also sets the title font from the mini_cartoon asset.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.leave_details_imgbtn_back);
        recallText = (TextView) findViewById(R.id.leave_details_tv_recall);
        remindText = (TextView) findViewById(R.id.leave_details_tv_remind);
        resultImage = (ImageView) findViewById(R.id.leave_details_img_result);
        timeText = (TextView) findViewById(R.id.leave_details_tv_time);
        reasonText = (TextView) findViewById(R.id.leave_details_tv_reason);
        studentNameText = (TextView) findViewById(R.id.leave_details_tv_student_name);
        leaveTitleText = (TextView) findViewById(R.id.leave_details_tv_leave_title);
        titleText = (TextView) findViewById(R.id.leave_details_title);
        Typeface titleFace = Typeface.createFromAsset
                (getAssets(), "fonts/mini_cartoon.ttf");
        titleText.setTypeface(titleFace);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        recallText.setOnClickListener(this);
        remindText.setOnClickListener(this);
    }

    private void registerLogOutReceiver() {
        logOutReceiver = new LogOutReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("studentLogOut");
        Log.i(tag, "注册接收退出登陆广播");
        registerReceiver(logOutReceiver, filter);
    }

    /**
     * Runs AskLeaveAgainTask on a new thread with the leave id; onClick shows remindDialog first.
     */
    public void remindTeacher(String leaveId) {
        new Thread(new AskLeaveAgainTask(this, leaveId)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_details_imgbtn_back:
                this.finish();
                break;
            case R.id.leave_details_tv_recall:
                recallDialog = CommonProgressDialog.createDialog(this, "正在撤回请假信息");
                recallDialog.show();
                // The key is read from preferences at click time and is empty if absent.
                startRecall(prefs.getString("key", ""), leaveInfo.leaveId);
                break;
            case R.id.leave_details_tv_remind:
                remindDialog = CommonProgressDialog.createDialog(this, "正在发送请假信息");
                remindDialog.show();
                remindTeacher(leaveInfo.leaveId);
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: preferences are read before showDetails uses realName, and leaveInfo is
     * created before readIntentExtras fills it. Views exist before showResult and showDetails
     * touch them, and statusTask is created before startPolling, whose first run has no delay.
     * Without a network, no polling starts and only a toast appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_details_activity);
        initViews();
        bindListeners();
        prefs = this.getSharedPreferences("pre_default_user", Context.MODE_PRIVATE);
        realName = prefs.getString("realName", "");
        userId = prefs.getString("userId", "");
        AppConfig.address = prefs.getString("address", "");
        leaveInfo = new LeaveRecord();
        readIntentExtras();
        showResult();
        registerLogOutReceiver();
        showDetails();
        statusTask = new LeaveDetailsHandler(this);
        Log.i(tag, "studentName:" + realName);
        if (NetworkUtils.isNetworkAvailable(this)) {
            startPolling();
        } else {
            ToastUtils.show(this, "网络异常");
        }
    }

    public void startPolling() {
        // A restart after a reminder replaces the running timer; onDestroy cancels the last one.
        if (pollingTimer != null)
            pollingTimer.cancel();
        pollingTimer = new Timer();
        LeaveDetailsTimerTask timerTask = new LeaveDetailsTimerTask(this);
        // Fixed-delay schedule: the first run is immediate and later runs come 60,000 ms after the
        // previous one, on the Timer's own background thread.
        pollingTimer.schedule(timerTask, 0L, 60000L);
    }

    /**
     * Cancelling the timer stops any further run after the activity is gone; open progress dialogs
     * are dismissed as well.
     */
    @Override
    protected void onDestroy() {
        Log.e(tag, "----onDestroy----");
        super.onDestroy();
        unregisterReceiver(logOutReceiver);
        if (pollingTimer != null)
            pollingTimer.cancel();
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
        if (recallDialog != null) {
            recallDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

}
