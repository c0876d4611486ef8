/*
 * Drives the sign-count screen under Robolectric as a logged-in student. It reads the screen's
 * expandable list adapter row by row as text, then pulls the list to refresh. It then cuts the
 * network and builds a second screen, which must still list the same two courses and must answer
 * each offline pull with its own error toast.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;

import com.jalsalio.icheck_shere.activity.SignCountActivity;
import com.jalsalio.icheck_shere.utils.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignCountTest extends AppTestBase {

    /**
     * The down, move and up events all keep x at 10, so the list sees a purely vertical drag of
     * distance pixels. Rising event times of 0, 10 and 20 ms keep the events in order. The test
     * passes 300, and the success toast that follows shows this starts a refresh.
     */
    static void pull(XListView list, float distance) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void coursesAndLessonsShowRefreshAndStayOffline() throws Exception {
        loginAs("2014001", "123456");
        SignCountActivity activity = Robolectric.buildActivity(SignCountActivity.class).setup().get();
        XListView list = (XListView) activity.findViewById(R.id.sign_count_elv_course);
        // The success toast is taken as the sign that the server load has finished, so the adapter
        // read below already holds the fetched courses.
        waitForToast("签到记录获取成功");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(2, adapter.getGroupCount());
        assertEquals("高等数学 (32课时) 出勤1次  请假1次  缺勤0次 ", texts(adapter.getGroupView(0, false, null, parent)));
        assertEquals("第1课时 已签 已签 - ", texts(adapter.getChildView(0, 1, false, null, parent)));
        assertEquals("第2课时 未签 - - ", texts(adapter.getChildView(0, 2, false, null, parent)));

        // Clearing old toasts makes the wait below match only a toast raised by the pull, not the
        // one left from the first load.
        ShadowToast.reset();
        pull(list, 300);
        waitForToast("签到记录获取成功");

        // A null active network makes the connectivity manager report no connection to every
        // activity built after this point in the test.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SignCountActivity offline = Robolectric.buildActivity(SignCountActivity.class).setup().get();
        adapter = ((XListView) offline.findViewById(R.id.sign_count_elv_course)).getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("第1课时 已签 已签 - ", texts(adapter.getChildView(0, 1, false, null, parent)));

        // Offline, a pull says so and closes its header, so the next pull is taken too.
        XListView offlineList = (XListView) offline.findViewById(R.id.sign_count_elv_course);
        // The reset means the count below covers only the two pulls, so a count of 2 shows that
        // each pull raised its own toast.
        ShadowToast.reset();
        pull(offlineList, 300);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        pull(offlineList, 300);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
