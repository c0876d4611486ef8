/*
 * Checks where the launch screen sends the user, depending on what is stored beforehand. On a
 * fresh install it leads to the province list. With only a server address stored it leads to
 * login. With a stored login it leads to the main screen, which then logs in again in the
 * background. Each test builds the starting activity and follows the intent it starts next.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalsalio.icheck_shere.activity.LoginActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.ProvinceListActivity;
import com.jalsalio.icheck_shere.activity.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    /** The app's start: the manifest's launcher, on a fresh install; prints the screen it lands on. */
    @Test
    public void theLauncherLandsOnTheProvinceListOnAFreshInstall() throws Exception {
        // The launcher is read from the package manager instead of naming a class, so the test
        // follows whatever activity the manifest declares as the app's start.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, so a
        // wrong manifest entry fails here rather than later.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(ProvinceListActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the decor view holds the laid-out list whose texts are
        // read next.
        Activity screen = Robolectric.buildActivity(ProvinceListActivity.class, next).setup().visible().get();
        String shown = texts(screen.getWindow().getDecorView());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\nTexts: " + shown);
        // Only the start is checked, so the title and first provinces must come in this order
        // while any provinces after them are free.
        assertTrue(shown.startsWith("请选择省份 广东省 北京市 上海市"));
    }

    @Test
    public void schoolWithoutLoginGoesToLogin() throws Exception {
        // Only the server's address is stored and no login, which is the state of a chosen school
        // with no signed-in student.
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
        // Passes once the key the server holds for the student matches the key saved in
        // preferences. This shows that the main screen's background login stored the server's key.
        waitFor(() -> server.student("2014001").optString("key").equals(prefs().getString("key", "")));
    }
}
