/*
 * Robolectric tests of account flows: a leave-result push, logging out from the more menu, a
 * login-conflict push, and swipe-back plus double-back exit. Each test starts with loginAs and
 * drives activities built by Robolectric. It follows each screen to the next through the start
 * intent that was recorded.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalsalio.icheck_shere.activity.LeaveResultActivity;
import com.jalsalio.icheck_shere.activity.LogOutDialog;
import com.jalsalio.icheck_shere.activity.LoginActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.MoreDialogActivity;
import com.jalsalio.icheck_shere.activity.SettingActivity;
import com.jalsalio.icheck_shere.utils.LoginConflictDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

public class AccountTest extends AppTestBase {

    /**
     * Sends a message-received broadcast shaped the way PushReceiver reads it. It then polls until
     * an activity start is recorded and returns that intent, which is the MainActivity start
     * carrying the case.
     */
    private Intent push(String type, String message) throws Exception {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("type", type).toString());
        context().sendBroadcast(intent);
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is seen only once.
        waitFor(() -> (next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aLeaveResultPushOpensTheResultScreen() throws Exception {
        loginAs("2014001", "123456");
        // courseHourse 2 and teacherName "王" are checked below as the formatted hour line and as
        // the name with a suffix.
        String result = new JSONObject().put("reason", "生病").put("studentName", "张三").put("courseHourse", 2)
                .put("leaveTime", "2026-12-15-08-00-00").put("result", "准许").put("courseName", "高等数学")
                .put("teacherName", "王").toString();
        // Building MainActivity from the push intent should make it open the result screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push("leave", result)).setup().get();
        Intent shown = waitForNextActivity(main);
        assertEquals(LeaveResultActivity.class.getName(), shown.getComponent().getClassName());
        LeaveResultActivity screen = Robolectric.buildActivity(LeaveResultActivity.class, shown).setup().get();
        assertEquals("高等数学", text(screen, R.id.leave_result_tv_course_name));
        assertEquals("第2课时请假请求", text(screen, R.id.leave_result_tv_course_hourse));
        assertEquals("王老师", text(screen, R.id.leave_result_tv_teacher_name));
        assertEquals("准许", text(screen, R.id.leave_result_tv_result));
    }

    @Test
    public void logOutClosesEveryScreenAndOpensLogin() throws Exception {
        MainActivity main = loginAs("2014001", "123456");
        // A second screen is opened so the test can see that logging out closes screens other than
        // main.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(main, R.id.main_ll_more);
        MoreDialogActivity more = Robolectric.buildActivity(MoreDialogActivity.class, waitForNextActivity(main)).setup().get();
        click(more, R.id.more_btn_logout);
        LogOutDialog dialog = Robolectric.buildActivity(LogOutDialog.class, waitForNextActivity(more)).setup().get();
        click(dialog, R.id.logout_tv_confirmation);
        assertEquals(LoginActivity.class.getName(), waitForNextActivity(dialog).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals("", prefs().getString("userPassword", ""));
        // This is polled rather than asserted, giving the server time to clear the student's key.
        waitFor(() -> server.student("2014001").getString("key").isEmpty());
    }

    @Test
    public void aLoginConflictPushLogsOutOnConfirm() throws Exception {
        loginAs("2014001", "123456");
        // The message body is empty because a conflict push needs only its type.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push("conflict", "")).setup().get();
        Intent shown = waitForNextActivity(main);
        assertEquals(LoginConflictDialog.class.getName(), shown.getComponent().getClassName());
        LoginConflictDialog conflict = Robolectric.buildActivity(LoginConflictDialog.class, shown).setup().get();
        click(conflict, R.id.login_conflict_tv_confirm);
        assertEquals(LoginActivity.class.getName(), waitForNextActivity(conflict).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("studentId", ""));
        // Confirming must also leave the push alias empty.
        assertEquals("", JPushInterface.alias);
    }

    /**
     * A horizontal drag at a fixed y of 200: a down at from, a move every 20 px short of to, and
     * an up at to, all sharing one down time.
     */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        for (float x = from; x < to; x += 20)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 200, 0));
    }

    @Test
    public void aLongDragFromTheLeftClosesASwipeBackScreenAndTwoBacksExitMain() throws Exception {
        MainActivity main = loginAs("2014001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        View screen = settings.getWindow().getDecorView();
        int width = screen.getWidth();
        // A drag to a third of the width is too short to close the screen.
        drag(screen, 5, width / 3f);
        assertFalse(settings.isFinishing());
        // A drag to 80% of the width closes it, so the closing distance lies between these two.
        drag(screen, 5, width * 0.8f);
        assertTrue(settings.isFinishing());

        // The first back does not finish main; the second one does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
