/*
 * Covers the settings screens: personal details, feedback and the update check. Each change is
 * made through the app's screens and then checked both in the server's student record and on a
 * freshly built personal screen. The update check reads the static UmengUpdateAgent.newest, which
 * the @After hook resets so that a newer version set in one test never reaches the next.
 */
package com.jalsalio.icheck_shere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.jalsalio.icheck_shere.activity.SettingActivity;
import com.jalsalio.icheck_shere.activity.SettingDepartSignPhone;
import com.jalsalio.icheck_shere.activity.SettingPersonalActivity;
import com.jalsalio.icheck_shere.activity.SettingSex;
import com.jalsalio.icheck_shere.activity.SuggestActivity;
import com.jalsalio.icheck_shere.utils.Base64Utils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    private SettingPersonalActivity personal() {
        // A new instance is built on each call, so every check sees the values stored after the
        // latest change.
        return Robolectric.buildActivity(SettingPersonalActivity.class).setup().get();
    }

    /**
     * Clicking the given row opens the shared edit screen, which is built from the intent that row
     * starts.
     */
    private SettingDepartSignPhone edit(SettingPersonalActivity personal, int row) throws Exception {
        click(personal, row);
        return Robolectric.buildActivity(SettingDepartSignPhone.class, waitForNextActivity(personal)).setup().get();
    }

    @Test
    public void sexSignatureAndPhoneChangeShowAndAreStored() throws Exception {
        loginAs("2014001", "123456");
        SettingPersonalActivity personal = personal();
        // This student starts out as 男 in the server's data.
        assertEquals("男", text(personal, R.id.setting_tv_sex));
        click(personal, R.id.setting_rl_sex);
        SettingSex sex = Robolectric.buildActivity(SettingSex.class, waitForNextActivity(personal)).setup().get();
        click(sex, R.id.setting_rl_sex_woman);
        waitForToast("个人资料设置成功.");
        assertEquals("女", server.student("2014001").getString("sex"));
        // Changing the sex leaves the record's other fields, such as the department, as they were.
        assertEquals("计算机学院", server.student("2014001").getString("department"));
        assertEquals("女", text(personal(), R.id.setting_tv_sex));

        SettingDepartSignPhone signature = edit(personal(), R.id.setting_rl_signature);
        type(signature, R.id.setting_dsp_edt_content, "天天向上");
        click(signature, R.id.setting_dsp_btn_save);
        waitFor(() -> signature.isFinishing());
        // The server keeps the signature Base64-encoded from UTF-8, so it is decoded here before
        // comparing.
        assertEquals("天天向上", Base64Utils.decode(server.student("2014001").getString("signature"), "utf-8"));
        assertEquals("天天向上", text(personal(), R.id.tv_signature));
        // Saving the signature does not reset the sex chosen before it.
        assertEquals("女", text(personal(), R.id.setting_tv_sex));

        SettingDepartSignPhone phone = edit(personal(), R.id.setting_rl_phoneNumber);
        type(phone, R.id.setting_dsp_edt_content, "13900000009");
        // The code request has to come before the save, and the SMS then supplies the code to the
        // edit screen.
        click(phone, R.id.setting_dsp_btn_get_submit);
        waitForToast("验证码已经发送，请注意查收");
        deliverSms("13900000009");
        click(phone, R.id.setting_dsp_btn_save);
        waitFor(() -> phone.isFinishing());
        assertEquals("13900000009", server.student("2014001").getString("phoneNumber"));
        assertEquals("13900000009", text(personal(), R.id.tv_phoneNumber));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        loginAs("2014001", "123456");
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        click(suggest, R.id.about_soft_suggest);
        // The empty text is refused, so the server ends up with only the second message.
        waitForToast("内容不能为空");
        type(suggest, R.id.about_et_soft_suggest, "签到很方便");
        click(suggest, R.id.about_soft_suggest);
        waitForToast("发送成功");
        assertEquals(1, server.feedback.size());
        assertEquals("签到很方便", Base64Utils.decode(server.feedback.get(0).getString("content"), "utf-8"));
        // The feedback is stored with userId "1" for this student.
        assertEquals("1", server.feedback.get(0).getString("userId"));
    }

    @After
    public void noNewerVersion() {
        // newest is static, so without this reset a version set by one test would remain for the
        // next.
        UmengUpdateAgent.newest = null;
    }

    @Test
    public void theUpdateCheckSaysNewestOrShowsTheNewerVersion() throws Exception {
        loginAs("2014001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no newer version, the update marker is hidden and the check only shows a toast.
        assertEquals(View.GONE, settings.findViewById(R.id.iv_have_update).getVisibility());
        click(settings, R.id.rl_perfect_personal_update);
        waitForToast("已经是最新版本");

        UmengUpdateAgent.newest = new UpdateResponse(2, "1.1", "修复问题");
        // A new screen is built after newest has been set, and that screen shows the marker.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_have_update).getVisibility());
        click(again, R.id.rl_perfect_personal_update);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title carries the newer version's name.
        assertEquals("发现新版本 1.1", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
    }
}
