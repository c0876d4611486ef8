/*
 * Covers choosing a school from the province, city and school lists, and then logging in. pick
 * clicks a named row and returns the screen it opens, schoolsOf walks from the province list down
 * to the school list, and typeLogin fills in and submits the login screen against the test server.
 * Choosing a served school stores its address while an unserved one does not, and a successful
 * login stores the student's key and password.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalio.icheck_shere.activity.CityListActivity;
import com.jalsalio.icheck_shere.activity.LoginActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.ProvinceListActivity;
import com.jalsalio.icheck_shere.activity.SchoolListActivity;
import com.jalsalio.icheck_shere.utils.SelectSchoolNoSuportDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SchoolAndLoginTest extends AppTestBase {

    private Intent pick(android.app.Activity activity, String name) throws Exception {
        // All three list screens use this same list id.
        ListView list = activity.findViewById(R.id.select_school_lv_province);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i)))
                list.performItemClick(null, i, i);
        return waitForNextActivity(activity);
    }

    private SchoolListActivity schoolsOf(String province, String city) throws Exception {
        // The extra marks the path as one that starts from the splash screen.
        Intent start = new Intent(context(), ProvinceListActivity.class).putExtra("is_who_to_select_school", "is_splash_to_select_school");
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, start).setup().get();
        Intent next = pick(provinces, province);
        // A null city is for municipalities, whose province row leads straight to the school list
        // with no city screen.
        if (city != null) {
            assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
            next = pick(Robolectric.buildActivity(CityListActivity.class, next).setup().get(), city);
        }
        return Robolectric.buildActivity(SchoolListActivity.class, next).setup().get();
    }

    @Test
    public void choosingAServedSchoolStoresItsAddressAndOpensLogin() throws Exception {
        SchoolListActivity schools = schoolsOf("广东省", "广州市");
        Intent next = pick(schools, "广州大学");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stored address is the test server's, which the app uses from then on.
        assertEquals(server.address(), prefs().getString("address", ""));
        assertEquals("广州大学", prefs().getString("schoolName", ""));
    }

    @Test
    public void aMunicipalityListsItsSchoolsAndAnUnservedOneIsRefused() throws Exception {
        SchoolListActivity schools = schoolsOf("北京市", null);
        // Beijing lists exactly two schools.
        assertEquals(2, ((ListView) schools.findViewById(R.id.select_school_lv_province)).getAdapter().getCount());
        schools = schoolsOf("上海市", null);
        // Choosing this school opens the not-supported screen instead of login and leaves the
        // address unset.
        assertEquals(SelectSchoolNoSuportDialog.class.getName(), pick(schools, "复旦大学").getComponent().getClassName());
        assertEquals("", prefs().getString("address", ""));
    }

    private LoginActivity typeLogin(String id, String password) {
        // Each login is pointed at this test's server first.
        prefs().edit().putString("address", server.address()).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_student_id)).setText(id);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        click(login, R.id.login_btn_login);
        return login;
    }

    @Test
    public void aStudentLogsInToTheMainScreen() throws Exception {
        LoginActivity login = typeLogin("2014001", "123456");
        Intent next = waitForNextActivity(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The key stored after login is the one in the server's record for this student.
        assertEquals(server.student("2014001").getString("key"), prefs().getString("key", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("123456", prefs().getString("userPassword", ""));
        assertTrue(main.findViewById(R.id.main_tv_click_sign).isShown());
    }

    @Test
    public void loginRefusesAnEmptyOrWrongPassword() throws Exception {
        typeLogin("2014001", "");
        // An empty password is refused with a toast of its own.
        waitForToast("请输入密码");
        LoginActivity login = typeLogin("2014001", "bad");
        waitForToast("密码错误");
        // A wrong password leaves the login screen open and starts no next screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
