/*
 * Exercises the leave screens against the test server. The list must group leaves by time span,
 * newest first, with an icon for each leave's state. A new leave made through the date picker must
 * add one leave per lesson. A pending leave must be recallable. The remind button must unlock only
 * two hours after the last reminder, and its timer thread must end with the screen. Helpers chain
 * the screens by waiting for each next activity's intent and reading adapter rows directly.
 */
package com.jalsalio.icheck_shere.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.icheck_shere.AppTestBase;
import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LeaveTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * load has begun when this returns.
     */
    private LeaveListActivity openList() {
        return Robolectric.buildActivity(LeaveListActivity.class).setup().get();
    }

    private static ExpandableListAdapter adapterOf(LeaveListActivity list) {
        return ((XListView) list.findViewById(R.id.leave_lv_list)).getExpandableListAdapter();
    }

    /**
     * Gives the resource id that the confirm image's background drawable was inflated from, as
     * recorded by Robolectric's shadow. Tests compare it with the approve, reject and untreated
     * drawables.
     */
    private static int stateOf(View child) {
        return shadowOf(child.findViewById(R.id.leave_img_confirm).getBackground()).getCreatedFromResId();
    }

    /** Drags a picker up by one item and lets it settle: the next value is picked. */
    private static void next(PickerView picker) throws Exception {
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The finger moves up by a third of the picker's height, and at least 1 px, since a height
        // of 0 before layout would otherwise give no move at all. For example, a height of 90
        // moves it from y 100 to y 70.
        picker.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 100 - Math.max(1, picker.getHeight() / 3), 0));
        picker.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100 - Math.max(1, picker.getHeight() / 3), 0));
        // A null scrollTask is what the test takes as the picker having stopped, so the next read
        // of its value is stable.
        waitFor(() -> picker.scrollTask == null);
    }

    @Test
    public void theListGroupsLeavesBySpanWithTheirStates() throws Exception {
        loginAs("2014001", "123456");
        LeaveListActivity list = openList();
        // The list fills in after the screen opens, so the test waits for both groups before
        // reading them.
        waitFor(() -> adapterOf(list).getGroupCount() == 2);
        FrameLayout parent = new FrameLayout(list);
        ExpandableListAdapter adapter = adapterOf(list);
        // Group 0 is the later span, 12月09日 before 12月01日, so groups run newest first. Each title
        // is two month-day-time stamps joined by " - ".
        assertEquals("12月09日14:00 - 12月09日15:00", text(adapter.getGroupView(0, false, null, parent), R.id.leave_ground_tv_title));
        assertEquals("12月01日09:00 - 12月01日10:00", text(adapter.getGroupView(1, false, null, parent), R.id.leave_ground_tv_title));
        View rejected = adapter.getChildView(0, 0, false, null, parent);
        assertEquals("大学英语", text(rejected, R.id.leave_tv_course_name));
        assertEquals(R.drawable.student_written_request_for_leave_bg_icon_reject, stateOf(rejected));
        assertEquals(R.drawable.student_written_request_for_leave_bg_icon_approve, stateOf(adapter.getChildView(1, 0, false, null, parent)));
    }

    @Test
    public void aSpanWithNoEndIsDrawnWithNoTitleEvenIntoARecycledHeader() throws Exception {
        loginAs("2014001", "123456");
        // Clearing everything after the dash leaves a span with no end. Its start, 202612091400,
        // reads as 12月09日14:00, which is group 0 in the list, so server index 1 is list group 0.
        server.leavesOf("2014001").get(1).put("timeInterval", "202612091400-");
        LeaveListActivity list = openList();
        waitFor(() -> adapterOf(list).getGroupCount() == 2);
        FrameLayout parent = new FrameLayout(list);
        View header = adapterOf(list).getGroupView(1, false, null, parent);
        assertEquals("12月01日09:00 - 12月01日10:00", text(header, R.id.leave_ground_tv_title));
        // Group 1's header is passed back as the view to reuse. An empty title proves the adapter
        // overwrites the recycled 12月01日 title instead of leaving it in place.
        assertEquals("", text(adapterOf(list).getGroupView(0, false, header, parent), R.id.leave_ground_tv_title));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Asks for leave from now to the same time tomorrow through the new-leave screen; gives the number of lessons. */
    private int askLeave(LeaveListActivity list) throws Exception {
        click(list, R.id.leave_img_add);
        LeaveContentActivity content = Robolectric.buildActivity(LeaveContentActivity.class, waitForNextActivity(list)).setup().get();
        click(content, R.id.tv_setTime);
        // content.tag is the tag the date-time dialog fragment was shown under, which is how the
        // test reaches its pickers.
        DateTimePickerDialog picker = (DateTimePickerDialog) content.getFragmentManager().findFragmentByTag(content.tag);
        View dialog = picker.getDialog().getWindow().getDecorView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The year picker is stepped only when tomorrow falls in the next year, that is on 31
        // December. The month picker is stepped only on the last day of a month. For example, on
        // 31 January tomorrow is 1 February, so the month moves once and the day is then stepped
        // until endDay is 1.
        if (tomorrow.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR))
            next((PickerView) dialog.findViewById(R.id.end_year_pv));
        if (tomorrow.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
            next((PickerView) dialog.findViewById(R.id.end_month_pv));
        // The cap of 31 steps ends the loop even if endDay never reaches tomorrow's day.
        for (int i = 0; i < 31 && picker.endDay != tomorrow.get(Calendar.DAY_OF_MONTH); i++)
            next((PickerView) dialog.findViewById(R.id.end_day_pv));
        dialog.findViewById(R.id.tv_time_confirm).performClick();
        ListView courses = (ListView) content.findViewById(R.id.leave_content_lv_cours);
        // The course list for the picked span loads after the confirm, and a non-empty adapter
        // shows the lessons have arrived.
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);

        type(content, R.id.leave_content_tv_reason, "家里有事");
        // Old toasts are cleared so the wait below matches the commit's own success toast.
        ShadowToast.reset();
        click(content, R.id.leave_content_btn_commit);
        waitForToast("请假条发送成功");
        assertTrue(content.isFinishing());
        // The count of lessons listed is also the number of leaves the commit should create, which
        // the test below checks on the server.
        return courses.getAdapter().getCount();
    }

    @Test
    public void aNewLeaveIsAskedForTheCoursesOfAPickedSpan() throws Exception {
        loginAs("2014001", "123456");
        LeaveListActivity list = openList();
        waitFor(() -> adapterOf(list).getGroupCount() == 2);
        // The server starts with two leaves and must gain exactly one per lesson of the picked
        // span.
        assertEquals(2 + askLeave(list), server.leavesOf("2014001").size());

        LeaveListActivity again = openList();
        // All the new leaves share one span, so they add a single group, making three.
        waitFor(() -> adapterOf(again).getGroupCount() == 3);
        // One leave per lesson, and one success message for them all.
        assertEquals(1, ShadowToast.shownToastCount());
        View newest = adapterOf(again).getChildView(0, 0, false, null, new FrameLayout(again));
        // Group 0 is the newest span, and its first leave shows the untreated state.
        assertEquals(R.drawable.student_written_request_for_leave_bg_btn_untreated, stateOf(newest));
    }

    private Intent openNewestLeave() throws Exception {
        LeaveListActivity list = openList();
        waitFor(() -> adapterOf(list).getGroupCount() == 2);
        askLeave(list);
        return openPendingLeave();
    }

    /** Loads the list from the server and taps the pending leave. */
    private Intent openPendingLeave() throws Exception {
        LeaveListActivity list = openList();
        // Both conditions are required, so the tap lands on rows from the finished load that
        // already includes the new leave.
        waitFor(() -> list.progressBar.getVisibility() == View.GONE && adapterOf(list).getGroupCount() == 3);
        ((XListView) list.findViewById(R.id.leave_lv_list)).performItemClick(null, 2, 0);
        return waitForNextActivity(list);
    }

    @Test
    public void aPendingLeaveIsRecalled() throws Exception {
        loginAs("2014001", "123456");
        LeaveDetailsActivity details = Robolectric.buildActivity(LeaveDetailsActivity.class, openNewestLeave()).setup().get();
        // The recall button shows only for a leave still pending, such as the one just asked.
        assertEquals(View.VISIBLE, details.findViewById(R.id.leave_details_tv_recall).getVisibility());
        int before = server.leavesOf("2014001").size();
        click(details, R.id.leave_details_tv_recall);
        waitForToast("撤回请假条成功");
        assertTrue(details.isFinishing());
        // The recall removes exactly one leave from the server.
        assertEquals(before - 1, server.leavesOf("2014001").size());
    }

    /** The timer has found two hours since the last reminder, and the button takes a tap. */
    private static boolean remindable(LeaveDetailsActivity details) {
        View remind = details.findViewById(R.id.leave_details_tv_remind);
        // Two hours is 2 × 3600 × 1000 = 7,200,000 ms. All three conditions must hold: the elapsed
        // time, the button taking taps, and the remind background.
        return details.timeMillis >= 2 * 3600 * 1000L && remind.isClickable()
                && shadowOf(remind.getBackground()).getCreatedFromResId() == R.drawable.student_written_request_for_leave_bg_btn_remind;
    }

    /** The button shows the two-hour wait that has just begun and takes no tap. */
    private static boolean locked(LeaveDetailsActivity details) {
        TextView remind = (TextView) details.findViewById(R.id.leave_details_tv_remind);
        // Accepting 1h59m as well as 2h0m allows for one minute of countdown passing before the
        // check.
        return !remind.isClickable() && remind.getText().toString().matches("(2h0|1h59)m");
    }

    /** The live timer threads that are not in the given set. */
    private static Set<Thread> timersSince(Set<Thread> before) {
        Set<Thread> timers = new HashSet<>();
        // java.util.Timer names its thread "Timer-" followed by a number, so this keeps live timer
        // threads that did not exist in the given set.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("Timer-") && thread.isAlive() && !before.contains(thread))
                timers.add(thread);
        return timers;
    }

    @Test
    public void theTeacherIsRemindedOnlyTwoHoursAfterTheLastReminder() throws Exception {
        loginAs("2014001", "123456");
        LeaveDetailsActivity fresh = Robolectric.buildActivity(LeaveDetailsActivity.class, openNewestLeave()).setup().get();
        // A leave just asked has never been reminded, yet it is still within two hours of being
        // asked, so the button starts locked.
        waitFor(() -> locked(fresh));

        // The same leaves, asked three hours ago and never reminded.
        String asked = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L));
        // Only pending leaves, marked 未处理, are back-dated; the approved and rejected ones keep
        // their times.
        for (JSONObject leave : server.leavesOf("2014001"))
            if (leave.getString("leaveResult").equals("未处理"))
                leave.put("leaveTime", asked);
        Intent pending = openPendingLeave();
        // The threads live before this screen are noted so that timers left by the first details
        // screen are not counted as this one's.
        Set<Thread> before = timersSince(new HashSet<>());
        ActivityController<LeaveDetailsActivity> screen = Robolectric.buildActivity(LeaveDetailsActivity.class, pending).setup();
        LeaveDetailsActivity old = screen.get();
        waitFor(() -> remindable(old));
        click(old, R.id.leave_details_tv_remind);
        waitForToast("提醒成功");
        waitFor(() -> locked(old));
        // The reminder restarts the screen's one timer, and closing the screen stops it.
        waitFor(() -> timersSince(before).size() == 1);
        // Closing the screen through pause, stop and destroy must end its timer thread, which the
        // next wait checks.
        screen.pause().stop().destroy();
        waitFor(() -> timersSince(before).isEmpty());

        // A screen opened fresh after the reminder must read the new reminder time from the server
        // and start locked again.
        LeaveDetailsActivity reloaded = Robolectric.buildActivity(LeaveDetailsActivity.class, openPendingLeave()).setup().get();
        waitFor(() -> locked(reloaded));
        int reminders = 0;
        // optInt gives 0 for a leave with no reminded field, so a total of 1 shows the tap sent
        // one reminder, not one per lesson.
        for (JSONObject leave : server.leavesOf("2014001"))
            reminders += leave.optInt("reminded");
        assertEquals(1, reminders);
    }
}
