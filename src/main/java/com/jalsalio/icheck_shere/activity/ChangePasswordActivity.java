/*
 * Lets the user type a new password twice, checks it, and saves it through a ChangePasswordTask on
 * a background thread while a progress dialog is shown. readIntentExtras reads the launch extra
 * "is_who_to_change_password" to decide where the phone number and verification key come from: the
 * forgot-password flow takes the phone from the intent and uses key "0", first login takes the
 * phone from the intent and the key from preferences, and any other value reads both from
 * preferences. onCreate builds the views, then reads the extras, then registers the logout
 * receiver; onDestroy unregisters it and dismisses any dialog.
 */
package com.jalsalio.icheck_shere.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.SignTimer;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {

    private Button changeButton;
    private LinearLayout backLayout;
    Dialog progressDialog;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private String newPassword;
    private String confirmPassword;
    private String verifyKey;
    String studentId;
    private String phoneNumber;
    private LogOutReceiver logOutReceiver;
    private String changePasswordSource;
    private TextView titleView;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    final String logTag = getClass().getSimpleName();
    ///============================================================//

    private void submitPasswordChange(String sourceFlag, String verifyKey,
                                      String newPassword, String phoneNumber) {
        // The dialog is shown before the thread starts; onDestroy dismisses it if it is still set.
        progressDialog = CommonProgressDialog.createDialog(this, "正在保存");
        progressDialog.show();
        new Thread(new ChangePasswordTask(this, verifyKey, newPassword,
                phoneNumber, sourceFlag)).start();
    }

    ///============================================================//
    @SuppressLint("NewApi")
    private void initViews() {
        // Both password fields share one selection action-mode callback.
        android.view.ActionMode.Callback callback = new SelectionCallback(this);

        backLayout = (LinearLayout) this.findViewById(R.id.shere_back);
        newPasswordEdit = (EditText) this.findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) this
                .findViewById(R.id.et_new_password_confirm);
        newPasswordEdit.setCustomSelectionActionModeCallback(callback);
        confirmPasswordEdit.setCustomSelectionActionModeCallback(callback);

        titleView = (TextView) this
                .findViewById(R.id.setting_change_password_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/mini_cartoon.ttf");
        titleView.setTypeface(typeface);

        changeButton = (Button) this.findViewById(R.id.btn_change_password);
        changeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        studentId = intent.getStringExtra("studentId");
        // The launching intent must carry this extra; the equals calls below are made on it
        // directly.
        changePasswordSource = intent.getStringExtra("is_who_to_change_password");
        preferences = getSharedPreferences(
                "pre_default_user", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // The shared AppConfig.address is loaded from preferences, and becomes empty if it was
        // never stored.
        AppConfig.address = preferences.getString("address", "");
        if (changePasswordSource
                .equals("is_forget_password_to_change_password")) {
            //如果是忘记密码，获取传递过来的手机号,key直接设为0
            phoneNumber = intent.getStringExtra("phoneNumber");
            Log.w(logTag, "phoneNumber"
                    + phoneNumber);
            // The forgot-password flow has no stored key, so a fixed "0" is sent.
            verifyKey = "0";
            Log.w(logTag, "忘记密码时修改密码");
        } else {
            if (changePasswordSource
                    .equals("is_first_login")) {
                //首次登录
                phoneNumber = intent.getStringExtra("phoneNumber");
                Log.w(logTag, "phoneNumber"
                        + phoneNumber);
                verifyKey = preferences.getString("key", "");
            } else {
                // Any other source value reads both the phone number and the key from preferences,
                // with empty strings as defaults.
                phoneNumber = preferences.getString("phoneNumber", "");
                verifyKey = preferences.getString("key", "");
            }
        }
    }

    private void registerLogOutReceiver() {
        logOutReceiver = new LogOutReceiver(this);
        IntentFilter logOutFilter = new IntentFilter();
        logOutFilter.addAction("studentLogOut");
        Log.i(logTag, "注册接收退出登陆广播");
        this.registerReceiver(logOutReceiver, logOutFilter);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and true only when the active network is
        // both available and connected.
        return info != null && info.isAvailable() && info.isConnected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shere_back:
                finish();
                break;
            case R.id.btn_change_password:
                // The time is recorded on every press of the button, before any check is made.
                SignTimer.changePasswordTime = System.currentTimeMillis();
                newPassword = newPasswordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                // The checks run in this order: not empty, ASCII letters and digits only, at least
                // 6 characters, confirmation not empty, the two entries equal, network available.
                // Example: "abc_123" fails the character check, and "abc12" passes it but fails
                // the length check.
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
                Matcher matcher = pattern.matcher(newPassword);
                // The empty check comes first, because the pattern's + would also reject an empty
                // string, but with the wrong message.
                if (TextUtils.isEmpty(newPassword)) {
                    /** 判断新密码是否为空*/
                    ToastUtils.show(ChangePasswordActivity.this, "请输入密码");
                } else {
                    if (!matcher.matches()) {
                        /**判断是否特殊字符*/
                        ToastUtils.show(ChangePasswordActivity.this,
                                "密码只能使用数字和英文字母");
                        return;
                    }
                    if (newPassword.length() < 6) {
                        /** 判断密码长度*/
                        ToastUtils.show(ChangePasswordActivity.this,
                                "密码长度不得少于6位");
                    } else {
                        if (TextUtils.isEmpty(confirmPassword)) {
                            /** 判断确认秘密是否为空*/
                            ToastUtils.show(ChangePasswordActivity.this, "请输入确认密码");
                        } else {
                            if (!newPassword.equals(confirmPassword)) {
                                /** 判断两次密码是否一致*/
                                ToastUtils.show(ChangePasswordActivity.this, "密码不一致");
                            } else {
                                // Only here, with every check passed and a network present, is the
                                // change submitted.
                                if (isNetworkAvailable(ChangePasswordActivity.this)) {
                                    /** 提交信息*/
                                    submitPasswordChange(changePasswordSource,
                                            verifyKey, newPassword, phoneNumber);
                                } else {
                                    /** 网络异常*/
                                    ToastUtils.show(ChangePasswordActivity.this,
                                            "网络异常");
                                }
                            }
                        }
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_password);
        initViews();
        readIntentExtras();
        registerLogOutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(logOutReceiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
