/*
 * Runs each test against an in-process school server and gives subclasses shared helpers to drive
 * activities and wait for results. startServer opens the server and routes the app's HTTP traffic
 * to it before every test, and stopServer shuts it and clears the static state the app keeps
 * between tests. The app does its network work on its own threads, so every wait helper polls
 * while idling the main looper, which runs whatever those threads post back. click and deliverText
 * also idle once before returning, so work they trigger on the main thread has run by then.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalsalio.icheck_shere.database.DatabaseHelper;
import com.jalsalio.icheck_shere.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import school.SchoolServer;

/** Starts the stand-in school server in-process and points the app's lookup at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed, and the port actually bound is read back through port() on the next
        // lines.
        server = new SchoolServer(0, "stubs/school/school-data.json");
        // With these JDK proxy properties every plain http request goes to this server's port,
        // whatever host the app names; each test's startServer overwrites them with its own port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The host's media player plays any sound for 150 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        DatabaseHelper.closeInstance();
        // The next test gets a helper on its own app's database, not this one's records.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // AppConfig.address is static and outlives the app instance, so it is emptied for the next
        // test.
        AppConfig.address = "";
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("pre_default_user", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds; the app's work runs on its own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds, and a condition that throws ends the wait at once with that
        // exception.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling before checking lets a result posted from a worker thread reach the UI before
            // the condition reads it; the 20 ms sleep gives those threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so a match that was shown and then replaced by
        // another toast is missed; with no toast yet the comparison is with null and is false.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the activity started, once it is started. */
    protected static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call yields the
        // following start; the one-element array carries the intent out of the lambda.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click runs what the click posted to the main thread before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the splash screen finds after a login: the school and the credentials. */
    protected void storeLogin(String studentId, String password) throws Exception {
        // commit writes synchronously, so the values are stored before the activity under test
        // reads them.
        prefs().edit().putString("address", server.address()).putString("studentId", studentId)
                .putString("userPassword", password).commit();
    }

    /** Logs in through the login screen, as the student would, and opens the main screen. */
    protected com.jalsalio.icheck_shere.activity.MainActivity loginAs(String studentId, String password) throws Exception {
        // The address is stored first so the login screen sends its request to this test's server.
        prefs().edit().putString("address", server.address()).commit();
        com.jalsalio.icheck_shere.activity.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.jalsalio.icheck_shere.activity.LoginActivity.class).setup().get();
        type(login, R.id.login_et_student_id, studentId);
        type(login, R.id.login_et_password, password);
        click(login, R.id.login_btn_login);
        return org.robolectric.Robolectric.buildActivity(com.jalsalio.icheck_shere.activity.MainActivity.class,
                waitForNextActivity(login)).setup().get();
    }

    /** Delivers the server's last code for the phone as an incoming SMS. */
    protected void deliverSms(String phone) throws Exception {
        // The server must already hold a code for this phone, so call this only after the app has
        // asked for one.
        deliverText("您的验证码是" + server.smsCode(phone) + "，5分钟内有效");
    }

    /** Broadcasts an incoming SMS with this text (a UCS-2 SMS-DELIVER PDU). */
    protected static void deliverText(String body) throws Exception {
        // The body travels as UTF-16BE, and the header's last byte is its length in bytes, cast to
        // one byte, so a body must stay within 255 bytes, that is 127 characters.
        byte[] text = body.getBytes("UTF-16BE");
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[] { 0x00, 0x04, 0x04, (byte) 0x81, 0x01, 0x69, 0x00, 0x08,
                0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00, (byte) text.length });
        pdu.write(text);
        // The extras follow the layout of the platform's SMS_RECEIVED broadcast: an array of PDUs
        // under pdus and the 3gpp format.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
        sms.putExtra("format", "3gpp");
        context().sendBroadcast(sms);
        // Idling lets receivers whose handlers run on the main looper act on the message before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of a view's visible text views, depth first, each followed by a space. */
    protected static String texts(View view) {
        // A hidden view adds nothing, its children included; a TextView, which covers buttons and
        // edit texts, adds its own text and is not descended. For a visible group holding a
        // TextView "A" and a gone TextView "B", the result is "A ".
        if (view.getVisibility() != View.VISIBLE)
            return "";
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
