/*
 * Checks the app's building blocks directly rather than through its screens: the tag-keyed cipher,
 * the SMS receiver's code extraction, the pull-to-refresh list, the bundled province and school
 * lists, and the leave and course tables. Each test builds the unit itself and works on its own
 * data, and the database tables are keyed by a user id such as "u".
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalsalio.icheck_shere.database.CourseTableDao;
import com.jalsalio.icheck_shere.database.LeaveDao;
import com.jalsalio.icheck_shere.model.CourseAttendance;
import com.jalsalio.icheck_shere.model.LeaveRecord;
import com.jalsalio.icheck_shere.utils.CityProvider;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.RefreshListener;
import com.jalsalio.icheck_shere.utils.SchoolRepository;
import com.jalsalio.icheck_shere.utils.SmsReceiver;
import com.jalsalio.icheck_shere.utils.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on. */
public class RulesTest extends AppTestBase {

    @Test
    public void everyTagRoundTripsAndTagsDoNotShareKeys() throws Exception {
        // Each tag must decrypt what it encrypted, non-ASCII text included.
        for (String tag : new String[] { "com", "key", "log", "get", "reg", "ask", "und", "ver", "upd", "fee", "res", "QR_KEY_PLACEHOLDER" })
            assertEquals("学号 2014001", CryptoUtils.decrypt(CryptoUtils.encrypt("学号 2014001", tag), tag));
        String forCom = CryptoUtils.encrypt("login", "com");
        // The same plain text under two tags gives two different cipher texts.
        assertNotEquals(forCom, CryptoUtils.encrypt("login", "key"));
        try {
            // Decrypting under the wrong tag must either throw or yield other text; both outcomes
            // are accepted.
            assertNotEquals("login", CryptoUtils.decrypt(forCom, "key"));
        } catch (Exception expected) {
            // a wrong tag fails the padding check
        }
        // Null input encrypts to an empty string instead of throwing.
        assertEquals("", CryptoUtils.encrypt(null, "key"));
    }

    @Test
    public void theSmsCodeIsTheFirstShortRunOfDigitsNotThePhoneNumber() throws Exception {
        final String[] got = new String[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with this what value are taken as the code; all others are
                // ignored.
                if (msg.what == 100098)
                    got[0] = (String) msg.obj;
            }
        };
        // The receiver is registered by hand so that deliverText's broadcast reaches it, and its
        // handler runs on the main looper that deliverText idles.
        context().registerReceiver(new SmsReceiver(handler), new android.content.IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        // The text holds an eleven-digit phone number first, then 4821, then 95588; the expected
        // code is the first short run, so neither the phone number nor the later run may be
        // chosen.
        deliverText("13800000001的验证码是4821，客服95588");
        assertEquals("4821", got[0]);
        got[0] = null;
        // A text with no digits posts no code, so the field stays null.
        deliverText("欢迎使用签到");
        assertNull(got[0]);
    }

    @Test
    public void aPullRefreshesOnceUntilStoppedAndAShortPullDoesNot() {
        XListView list = new XListView(context(), Robolectric.buildAttributeSet().build());
        final int[] refreshes = new int[1];
        list.setXListViewListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        // The list starts with exactly one header view.
        assertEquals(1, list.getHeaderViewsCount());
        // A pull of 20 is too short to trigger a refresh.
        SignCountTest.pull(list, 20);
        assertEquals(0, refreshes[0]);
        SignCountTest.pull(list, 300);
        // A second long pull while the first refresh is still running does not start another one.
        SignCountTest.pull(list, 300);
        assertEquals(1, refreshes[0]);
        list.stopRefresh();
        // After stopRefresh, a long pull refreshes again.
        SignCountTest.pull(list, 300);
        assertEquals(2, refreshes[0]);
        list.stopRefresh();
        // With pull refresh disabled, even a long pull does nothing.
        list.setPullRefreshEnable(false);
        SignCountTest.pull(list, 300);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void provincesListTheirCitiesAndMunicipalitiesTheirSchools() {
        // The lists come back in exactly the order given.
        assertEquals(Arrays.asList("广州市", "深圳市"), new CityProvider(context()).getCitiesByProvince("广东省"));
        assertEquals(Arrays.asList("上海交通大学", "复旦大学"), new SchoolRepository(context()).getSchools("上海市"));
    }

    private static LeaveRecord leave(String id, String interval, String leaveTime) {
        LeaveRecord record = new LeaveRecord();
        record.leaveId = id;
        record.courseName = "课" + id;
        record.timeInterval = interval;
        record.leaveTime = leaveTime;
        record.leaveResult = "未处理";
        return record;
    }

    /**
     * Sums the sizes of the inner lists, giving the total number of leaves across all groups.
     */
    private static int count(List groups) {
        int n = 0;
        for (Object group : groups)
            n += ((List) group).size();
        return n;
    }

    @Test
    public void leavesAreReplacedOrAddedGroupedByIntervalNewestFirstAndDeletedWithTheirInterval() {
        LeaveDao dao = new LeaveDao();
        String a = "202612010800-202612011000", b = "202612050800-202612051000";
        // Two leaves share interval a and one is on interval b, and b's interval and leave time
        // are both later than a's.
        LeaveRecord a1 = leave("1", a, "2026-11-30-10-00-00"), a2 = leave("2", a, "2026-11-30-10-00-00");
        LeaveRecord b1 = leave("3", b, "2026-12-04-10-00-00");
        dao.replaceLeaves(context(), Arrays.asList(a1, a2), "u");
        // The leave-time table is filled separately from the leave table, here once for interval
        // a.
        dao.replaceLeaveTimes(context(), Arrays.asList(a1), "u");
        dao.upsertLeaves(context(), Arrays.asList(b1), "u");
        dao.upsertLeaveTimes(context(), Arrays.asList(b1), "u");
        List groups = dao.getLeaveGroups(context(), "u");
        assertEquals(2, groups.size());
        // The group for the later interval b comes first, and the second group holds both leaves
        // on a.
        assertEquals(b, ((LeaveRecord) ((List) groups.get(0)).get(0)).timeInterval);
        assertEquals(2, ((List) groups.get(1)).size());

        // Replacing drops every earlier leave of this user, so only b1 remains.
        dao.replaceLeaves(context(), Arrays.asList(b1), "u");
        dao.replaceLeaveTimes(context(), Arrays.asList(b1), "u");
        assertEquals(1, count(dao.getLeaveGroups(context(), "u")));

        dao.deleteLeave(context(), "u", "3", b);
        // Deleting the last leave on b, together with its interval, leaves no leave times at all.
        assertEquals(0, dao.getLeaveTimes(context(), "u").size());
    }

    @Test
    public void coursesAreSavedAndReadBack() {
        CourseAttendance course = new CourseAttendance();
        course.courseId = "c1";
        course.courseName = "高等数学";
        course.courseHours = 32;
        // resultList is a JSON string that is stored as text and read back unchanged.
        course.resultList = "[{\"courseHourse\":1,\"state\":\"3\",\"signTimes\":3}]";
        course.attendenceTimes = "1";
        course.leaveTimes = "0";
        course.absentTimes = "2";
        CourseTableDao dao = new CourseTableDao();
        dao.saveCourses(context(), "u", Arrays.asList(course));
        CourseAttendance back = (CourseAttendance) dao.queryCourses(context(), "u").get(0);
        assertEquals("高等数学", back.courseName);
        assertEquals(32, back.courseHours);
        assertEquals(course.resultList, back.resultList);
        assertEquals("1", back.attendenceTimes);
        assertEquals("2", back.absentTimes);
        // Rows belong to a user id, so another id sees none of them.
        assertEquals(0, dao.queryCourses(context(), "other").size());
    }
}
