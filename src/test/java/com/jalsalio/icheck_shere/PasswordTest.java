/*
 * Covers the three ways a password changes: the first login, a forgotten password and the settings
 * screen. Each path ends in the shared change-password screen, which setNewPassword fills in. The
 * SMS steps request a code through the app, then deliver the server's code as an incoming message
 * for the app to pick up. Results are checked in the app's preferences or next screen and in the
 * server's student record.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalsalio.icheck_shere.activity.ChangePasswordActivity;
import com.jalsalio.icheck_shere.activity.FirstLoginActivity;
import com.jalsalio.icheck_shere.activity.ForgetPasswordActivity;
import com.jalsalio.icheck_shere.activity.LoginActivity;
import com.jalsalio.icheck_shere.activity.MainActivity;
import com.jalsalio.icheck_shere.activity.SettingNewPassWordOldPutIn;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AppTestBase {

    /**
     * Fails at once unless the intent opens the change-password screen; both fields get the same
     * password, and the result is whatever that screen started as it finished, which may be null.
     */
    private Intent setNewPassword(Intent change, String password) throws Exception {
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        type(activity, R.id.et_new_password, password);
        type(activity, R.id.et_new_password_confirm, password);
        click(activity, R.id.btn_change_password);
        waitFor(() -> activity.isFinishing());
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLoginBindsThePhoneSetsAPasswordAndReachesMain() throws Exception {
        prefs().edit().putString("address", server.address()).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_student_id, "2014002");
        type(login, R.id.login_et_password, "654321");
        click(login, R.id.login_btn_login);
        Intent first = waitForNextActivity(login);
        // Student 2014002 is sent to the first-login screen instead of the main screen.
        assertEquals(FirstLoginActivity.class.getName(), first.getComponent().getClassName());

        FirstLoginActivity activity = Robolectric.buildActivity(FirstLoginActivity.class, first).setup().get();
        type(activity, R.id.first_login_et_tele, "13800000002");
        click(activity, R.id.first_login_btn_submit);
        waitForToast("验证码已经发送，请注意查收");
        deliverSms("13800000002");
        // The incoming SMS fills the validation field by itself with the exact code the server
        // issued.
        assertEquals(server.smsCode("13800000002"), text(activity, R.id.first_login_et_validation_number));
        click(activity, R.id.first_login_btn_validation);

        Intent main = setNewPassword(waitForNextActivity(activity), "newpass1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new password travels to the main screen as an intent extra.
        assertEquals("newpass1", main.getStringExtra("userPassword"));
        assertTrue(login.isFinishing());
        // Completing the first login sets the student's logTag to "1" on the server.
        assertEquals("1", server.student("2014002").getString("logTag"));
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheRegisteredPhone() throws Exception {
        prefs().edit().putString("address", server.address()).commit();
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(activity, R.id.forget_et_phone_number, "13800000001");
        click(activity, R.id.forget_btn_validation);
        waitForToast("验证码已经发送，请注意查收");
        deliverSms("13800000001");
        click(activity, R.id.forget_btn_ok);
        setNewPassword(waitForNextActivity(activity), "reset99");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_student_id, "2014001");
        type(login, R.id.login_et_password, "reset99");
        click(login, R.id.login_btn_login);
        // A login with the new password succeeds only if the server stored it for this student.
        assertEquals(MainActivity.class.getName(), waitForNextActivity(login).getComponent().getClassName());
    }

    @Test
    public void settingsChecksTheOldPasswordAndStoresTheNewOne() throws Exception {
        loginAs("2014001", "123456");
        SettingNewPassWordOldPutIn old = Robolectric.buildActivity(SettingNewPassWordOldPutIn.class).setup().get();
        type(old, R.id.setting_pw_et_input_pw, "wrong");
        click(old, R.id.setting_pw_btn_next);
        // A wrong old password keeps the user on this screen with a toast, and the field is then
        // retyped with the right one.
        waitForToast("密码错误，请再次输入");
        type(old, R.id.setting_pw_et_input_pw, "123456");
        click(old, R.id.setting_pw_btn_next);
        setNewPassword(waitForNextActivity(old), "abc123");
        // The new password is kept both locally and on the server.
        assertEquals("abc123", prefs().getString("userPassword", ""));
        assertEquals("abc123", server.student("2014001").getString("password"));
    }
}
