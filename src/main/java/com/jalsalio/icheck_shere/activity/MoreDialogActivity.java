/*
 * Shows a small menu on top of the main screen with settings, logout and cancel. Each choice
 * starts its screen, if it has one, and finishes this activity, and a touch not taken by a button
 * also closes it. While it exists it holds its own LogOutReceiver, the class MainActivity also
 * uses, for the "studentLogOut" action; it is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;

public class MoreDialogActivity extends Activity implements android.view.View.OnClickListener{


    private final String tagName = this.getClass().getSimpleName();
    private Button setting_btn;
    private Button logout_btn;
    private LinearLayout cancel_ll;
    private LogOutReceiver logOutReceiver;

    //添加注册退出成功广播接收器函数
    private void registerLogout(){

        logOutReceiver = new LogOutReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("studentLogOut");

        this.registerReceiver(logOutReceiver, intentFilter);
    }


    /**
     * 处理用户点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.more_btn_setting:
                //跳转到SettingActivity
                startActivity(new Intent(this,SettingActivity.class));
                // Finishing after the start removes the menu from the back stack, so leaving the
                // next screen returns straight to the screen below it.
                finish();
                break;

            case R.id.more_btn_logout:
                Intent intent = new Intent(this,LogOutDialog.class);
                startActivity(intent);
                finish();
                break;

            case R.id.more_ll_cancel:
                finish();
                break;

            default:
                break;
        }
    }



    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more_dialog);



        setting_btn = (Button) findViewById(R.id.more_btn_setting);
        logout_btn = (Button) findViewById(R.id.more_btn_logout);
        cancel_ll = (LinearLayout) findViewById(R.id.more_ll_cancel);

        //给按钮添加事件监听
        setting_btn.setOnClickListener(this);
        logout_btn.setOnClickListener(this);
        cancel_ll.setOnClickListener(this);

        // Registered after the views are wired, and paired with the unregister in onDestroy.
        registerLogout();
	}
	
	 /**
     * 触摸事件触发
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping outside
        // the buttons dismisses the menu. Returning true marks the event handled.
        finish();
        return true;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册的广播接收器
		this.unregisterReceiver(logOutReceiver);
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
