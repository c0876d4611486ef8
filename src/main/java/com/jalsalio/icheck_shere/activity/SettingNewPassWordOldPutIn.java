/*
 * First step of changing the password from settings: the typed current password is compared with
 * "userPassword" in the "pre_default_user" preferences. A match opens ChangePasswordActivity and
 * finishes this screen. The check is local, with no network call. A log-out receiver is registered
 * in onCreate and unregistered in onDestroy, and Umeng analytics is told of each pause and resume.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.ToastUtils;

public class SettingNewPassWordOldPutIn extends BaseSwipeBackActivity implements
        View.OnClickListener {

    private EditText passwordInput;
    private Button nextButton;
    private LinearLayout backLayout;
    private LogOutReceiver logOutReceiver;
    private final String TAG = getClass().getSimpleName();
    private TextView titleView;

    private void initViews() {
        SelectionCallback selectionCallback = new SelectionCallback(this);
        backLayout = (LinearLayout) findViewById(R.id.shere_back);
        nextButton = (Button) findViewById(R.id.setting_pw_btn_next);
        passwordInput = (EditText) findViewById(R.id.setting_pw_et_input_pw);
        titleView = (TextView) findViewById(R.id.setting_old_password_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/mini_cartoon.ttf"); //根据路径得到Typeface
        titleView.setTypeface(typeface);
        passwordInput.setCustomSelectionActionModeCallback(selectionCallback);
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Registered once per onCreate and released in onDestroy; the receiver is built with this
     * activity instance.
     */
    private void registerLogOutReceiver() {
        // 取消退出登录的广播,关闭activity
        logOutReceiver = new LogOutReceiver(SettingNewPassWordOldPutIn.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("studentLogOut"); // 只有持有相同的action的接受者才能接收此广播
        Log.i(TAG, "注册接收退出登陆广播");
        registerReceiver(logOutReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shere_back:
                finish();
                break;
            case R.id.setting_pw_btn_next: // 下一步设置(输入原密码)
                // The input is trimmed, so " abc " is compared as "abc"; the stored value is
                // compared as stored.
                String pwInput = passwordInput.getText().toString().trim();
                SharedPreferences sharedPreferences = getSharedPreferences("pre_default_user", 0);
                // Read again on every tap, so the comparison uses the value saved at that moment.
                String password = sharedPreferences.getString("userPassword","");
                if (pwInput != null && pwInput.length()>0) {
                    if (pwInput.equals(password)) {
                        // 跳转到修改密码界面
                        Intent intentPutIn = new Intent(SettingNewPassWordOldPutIn.this, ChangePasswordActivity.class);
                        intentPutIn.putExtra("is_who_to_change_password", "is_setting_to_change_password");
                        intentPutIn.putExtra("studentId","no_the_first");
                        startActivity(intentPutIn);
                        // Finishing removes this step from the back stack, so Back from the new
                        // screen does not return to the old-password prompt.
                        finish();
                    } else {
                        // A wrong entry clears the box and refocuses it so the user retypes from
                        // scratch.
                        passwordInput.setText("");
                        passwordInput.requestFocus();
                        ToastUtils.show(this, "密码错误，请再次输入");
                    }
                } else {
                    ToastUtils.show(this, "请输入密码");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_new_password_old_put_in_new);
        initViews(); // 初始化控件
        bindClickListeners();// 绑定监听
        registerLogOutReceiver(); //接受
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call in onCreate.
        unregisterReceiver(logOutReceiver);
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
