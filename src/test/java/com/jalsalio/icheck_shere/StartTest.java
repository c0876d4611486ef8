package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalsalio.icheck_shere.activity.LoginActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.ProvinceListActivity;
import com.jalsalio.icheck_shere.activity.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void noSchoolGoesToProvinceList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(ProvinceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("is_splash_to_select_school", next.getStringExtra("is_who_to_select_school"));
    }

    @Test
    public void schoolWithoutLoginGoesToLogin() throws Exception {
        prefs().edit().putString("address", server.address()).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForNextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void storedLoginOpensMainAndLogsInSilently() throws Exception {
        storeLogin("2014001", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitFor(() -> server.student("2014001").optString("key").equals(prefs().getString("key", "")));
    }
}
