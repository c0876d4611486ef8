/*
 * Acts as the home screen once a student is known: three controls open the scan, statistics and
 * leave screens, and the "more" area opens a popup menu. On creation it reads the
 * "is_who_to_mainactivity" extra and picks one of four paths: log in again in the background, save
 * credentials handed over by the login screen, forward a push-delivered leave result, or show the
 * login-conflict dialog. handleLoginResponse turns the server's JSON reply into saved profile
 * fields in the "pre_default_user" preferences, or into a return to LoginActivity. Two broadcast
 * receivers live from onCreate to onDestroy, and a second back press within two seconds leaves the
 * app.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.database.DatabaseHelper;
import com.jalsalio.icheck_shere.utils.AppConfig;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.LoginConflictDialog;
import com.jalsalio.icheck_shere.utils.LoginState;
import com.jalsalio.icheck_shere.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends  InstrumentedActivity implements android.view.View.OnClickListener {

    private TextView click_sign_textview;
    private Button tongJiBtn;
    private Button ask_for_leave_btn;
    private ImageView more_img;
    private LinearLayout more_layout;
    /**
     * Set by sourceConfirm from preferences, JPush or the launching intent, and written back to
     * preferences by handleLoginResponse after a successful login.
     */
    String jpushId,studentId,userPassword;
    /**
     * Both are created in sourceConfirm. handleLoginResponse writes through preferencesEditor, so
     * sourceConfirm must run first, and onCreate calls it before any login can start.
     */
    private  SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    //按两次返回键退出  上次按键的时间
    private long exitTime = 0;

    final String tag=this.getClass().getSimpleName();

    String encryptedCommand, encryptedKey, encryptedStudentId, encryptedPassword, encryptedJpushId, loginResult;
    String errorMsg = null;

    /**
     * 退出成功广播接收器
     */
    private LogOutReceiver logOutReceiver;
    /**
     * Registered for the "jpush_is_empty_for_login" action in registerLoginSuccess and released in
     * onDestroy.
     */
    private JpushReceiver jpushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

        //初始化组件
        init();
        //绑定事件监听
        bindListener();

        //接收启动Activity的来源，并处理
        sourceConfirm();

        //注册退出成功广播接收器
        registerLogout();

        //注册推送id为空时的登录广播接收器
        registerLoginSuccess();
        // Runs last so that the defaults, UI style and listeners set in init are already in place
        // when the update check starts.
        com.umeng.update.UmengUpdateAgent.update(this);
	}

    /**
     * 初始化组件
     */
	private void init(){

        click_sign_textview = (TextView) findViewById(R.id.main_tv_click_sign);
		tongJiBtn = (Button) findViewById(R.id.main_btn_count);
        ask_for_leave_btn = (Button) findViewById(R.id.main_btn_ask_for_leave);
        more_img = (ImageView) findViewById(R.id.main_img_more);
        more_layout = (LinearLayout) findViewById(R.id.main_ll_more);

        // 友盟自动更新配置
        com.umeng.update.UmengUpdateAgent.setDefault();
        com.umeng.update.UmengUpdateAgent.setUpdateUIStyle(0);
        // Automatic popup is off, so update results go through the MainUpdateListener set below.
        // Checks are not limited to Wi-Fi.
        com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(false);
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);

		com.umeng.update.UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
		com.umeng.update.UmengUpdateAgent.setDownloadListener(new MainDownloadListener(this));
		
	}

    /**
     * 给按钮绑定监听
     */
    private void bindListener(){

        click_sign_textview.setOnClickListener(this);
        tongJiBtn.setOnClickListener(this);
        ask_for_leave_btn.setOnClickListener(this);
        more_layout.setOnClickListener(this);

    }

    /**
     * 按两次返回键退出
     */
    @Override
    public void onBackPressed() {
        Log.i(tag,"------------------onBackPressed()");
        exitPrompt();
    }

    //捕获本次的退出键值，实现连续按两次退出功能
    private void exitPrompt(){

        // exitTime starts at 0, so the first press always shows the prompt. Example: a press at t
        // stores t; another at t+1500 ms gives 1500, which is not over 2000, so the app exits; one
        // at t+2500 ms shows the prompt again and restarts the window.
        if (System.currentTimeMillis() - this.exitTime > 2000L){

            ToastUtils.show(this.getApplicationContext(),"再按一次退出Here签到");

            this.exitTime = System.currentTimeMillis();
        }else{
            finish();
            // Closes the shared DatabaseHelper instance as the app is left, before the default
            // back handling runs.
            DatabaseHelper.closeInstance();
            super.onBackPressed();
        }
    }

    /**
     * 处理用户点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each control starts its own screen. Only the "more" case also changes an icon, and
        // onResume sets it back when this screen returns to the front.
        switch (v.getId()){

            case R.id.main_tv_click_sign:

                Log.i(tag,"--------------------点击签到");
                //友盟事件统计
                com.umeng.analytics.MobclickAgent.onEvent(this, "scan");
                Intent intent = new Intent(this,CaptureActivity.class);
                startActivity(intent);
                break;

            case R.id.main_btn_count:
                Log.i(tag,"--------------------签到统计");
                Intent signCountIntent = new Intent(this,SignCountActivity.class);
                startActivity(signCountIntent);
                break;

            case R.id.main_btn_ask_for_leave:
                Intent leaveListIntent = new Intent(this,LeaveListActivity.class);
                startActivity(leaveListIntent);
                Log.i(tag,"--------------------请假");
                break;

            case R.id.main_ll_more:
                Log.i(tag,"--------------------点击更多");
                startActivity(new Intent(this,MoreDialogActivity.class));
                more_img.setBackgroundResource(R.drawable.student_setting_icon_cancel);
                break;

            default:
                break;
        }

    }

    /**
     * 接收其他Activity的请求，并根据条件进行处理
     */
    private void sourceConfirm(){

        // The same "pre_default_user" file is read by SchoolListActivity and written by
        // handleLoginResponse. AppConfig.address is refreshed from it, with "" when the key is
        // absent.
        preferences = getSharedPreferences("pre_default_user", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // "0" marks a missing push id. A stored id is kept; otherwise JPush is asked, and an empty
        // answer falls back to "0" again.
        jpushId=preferences.getString("jpushId", "0");
        AppConfig.address = preferences.getString("address","");

        //根据标示修改界面文字
        String which_act= getIntent().getStringExtra("is_who_to_mainactivity");
        // Every caller must supply the "is_who_to_mainactivity" extra, since equals is called on
        // it directly.
        if (which_act.equals("is_splash_to_mainactivity")){
            Log.i(tag,"registrationId : "+jpushId);
            if (jpushId.equals("0")){
                jpushId = JPushInterface.getRegistrationID(MainActivity.this);
                if(TextUtils.isEmpty(jpushId)){
                    jpushId = "0";
                    Log.w(tag, "获取推送id失败");
                }
            }
            studentId = getIntent().getStringExtra("studentId");
            userPassword = getIntent().getStringExtra("userPassword");
            Log.w(tag,"studentId"+studentId);
            // With no network there is no login attempt, and isNetworkAvailable has already shown
            // its toast. An exception from starting the thread is only printed.
            if (isNetworkAvailable(this)){

                try {
                    startBackgroundTask(studentId, userPassword, jpushId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(which_act.equals("is_login_to_mainactivity")||which_act.equals("first_login_activity_to_mainactivity")){

            // From the login screens the credentials are only saved locally; this path makes no
            // server request.
            studentId = getIntent().getStringExtra("studentId");
            userPassword = getIntent().getStringExtra("userPassword");
            Log.w(tag,"jpushId"+jpushId);
            Log.w(tag,"studentId"+studentId);

            preferencesEditor.putString("studentId",studentId);
            preferencesEditor.putString("userPassword",userPassword);
            preferencesEditor.commit();
        }else if(which_act.equals("is_leave_JPush_to_mainactivity")){

            Log.i(tag,"启动异地登录提示弹框 ");
            String jpushResult = getIntent().getStringExtra("JPushResult");
            // The "JPushResult" extra is passed through unchanged to LeaveResultActivity.
            Intent intent = new Intent(this,LeaveResultActivity.class);
            intent.putExtra("JPushResult", jpushResult);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        }else{
            // Any other source value ends in the LoginConflictDialog screen.
            Log.i(tag,"退出登陆");
            Intent intentLogout = new Intent(this,LoginConflictDialog.class);
            startActivity(intentLogout);
        }
    }

    /**
     * Each call starts a fresh LoginRunnable thread, and the runnable receives only a reference to
     * this activity.
     */
    final void startBackgroundTask(final  String studentId, final  String userPassword, final String jpushId){
        new Thread(new LoginRunnable(this)).start();
    }


    /**
     * The receiver listens for the "studentLogOut" action, and MoreDialogActivity registers its
     * own instance for the same action. The registration is undone in onDestroy.
     */
    private void registerLogout(){
        logOutReceiver = new LogOutReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("studentLogOut");

        this.registerReceiver(logOutReceiver, intentFilter);
    }

    private void registerLoginSuccess(){
        jpushReceiver = new JpushReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jpush_is_empty_for_login");
        this.registerReceiver(jpushReceiver, intentFilter);
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. On false it also shows a "网络异常" toast, so callers need not warn the user
     * themselves.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info && info.isAvailable() && info.isConnected()) {
            return true;
        } else {
            ToastUtils.show(context, "网络异常");
            return false;
        }
    }

    /**
     * 解析登录结果JSON并处理
     */
    void handleLoginResponse(String json) throws JSONException {
        JSONObject object  = new JSONObject(json);
        // A reply without an integer "statusCode" throws JSONException to the caller before
        // anything is stored.
        int statusCode  = object.getInt("statusCode");
        switch (statusCode){

            // All six fields are read before any put, so a reply missing one of them throws and
            // nothing is saved.
            case 10001:

                //获取返回值中的各个参数
                String userId = object.getString("userId");
                String key = object.getString("key");
                String nickName = object.getString("nickName");
                String realName = object.getString("realName");
                String userType = object.getString("userType");
                String phoneNumber = object.getString("phoneNumber");

                //保存登录状态
                preferencesEditor.putString("jpushId", jpushId);
                preferencesEditor.putString("userId", userId);
                preferencesEditor.putString("realName", realName);
                preferencesEditor.putString("nickName", nickName);
                preferencesEditor.putString("userType", userType);
                preferencesEditor.putString("key",key);
                preferencesEditor.putString("phoneNumber",phoneNumber);
                preferencesEditor.putString("studentId",studentId);
                preferencesEditor.putString("userPassword",userPassword);
                preferencesEditor.commit();
                //登陆成功之后将是否已经登陆的内存变量设置为true
                LoginState.isLoggedIn = true;
                Log.w(tag,"主界面登陆成功");
                break;
            // Unknown user and wrong password both show a toast, close this screen and reopen
            // LoginActivity. Any other code leaves the screen as it is.
            case 10002:
                ToastUtils.show(MainActivity.this, "用户不存在");
                finish();
                Intent loginIntent = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(loginIntent);
                Log.w(tag,"用户名不存在，主界面启动");
                break;
            case 10003:
                ToastUtils.show(MainActivity.this, "密码错误，请注意保护密码");
                finish();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                Log.w(tag, "密码错误，主界面启动");
                break;
            default:
                break;
        }
    }

    @Override
	protected void onDestroy() {
		// Both receivers are unregistered here because onCreate always registers both.
		super.onDestroy();
		//取消注册的广播接收器
		this.unregisterReceiver(logOutReceiver);
		this.unregisterReceiver(jpushReceiver);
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
	        // Restores the "add" icon that a click on the "more" area swapped for the "cancel"
	        // icon.
	        more_img.setBackgroundResource(R.drawable.student_setting_icon_add);
	    }
}
