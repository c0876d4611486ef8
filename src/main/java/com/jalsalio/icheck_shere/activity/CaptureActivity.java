/*
 * Opens the camera on a SurfaceView preview, runs a ScanHandler that decodes QR codes and calls
 * handleDecode, and turns each decrypted result into a check-in upload. handleDecode splits the
 * decrypted text into a code time, course hours, date and course id. It starts a CaptureUploadTask
 * on a new thread only when the code time is more than ten minutes past the "currentTime" value in
 * preferences; otherwise it sets LoginState.isScanPaused and shows a notice. Camera setup follows
 * the surface: onResume either opens the camera at once or waits for surfaceCreated, and
 * surfaceDestroyed releases it. Zoom state in currentZoom/maxZoom is shared by the seek bar, the
 * volume keys and the camera, and maxZoom is filled from the camera in surfaceCreated.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.activity.camera.CameraManager;
import com.jalsalio.icheck_shere.activity.decode.HintsParser;
import com.jalsalio.icheck_shere.activity.decode.InactivityTimer;
import com.jalsalio.icheck_shere.activity.decode.ScanHandler;
import com.jalsalio.icheck_shere.activity.view.ViewfinderView;
import com.jalsalio.icheck_shere.utils.CommonProgressDialog;
import com.jalsalio.icheck_shere.utils.CryptoUtils;
import com.jalsalio.icheck_shere.utils.LogOutReceiver;
import com.jalsalio.icheck_shere.utils.LoginState;
import com.jalsalio.icheck_shere.utils.NetworkUtils;
import com.jalsalio.icheck_shere.utils.SignTimer;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * 这个activity打开相机，扫描二维码并提交签到信息
 */
public class CaptureActivity extends Activity implements
        SurfaceHolder.Callback {

    /**
     * Only QR codes are decoded; onResume assigns this set to formats, which is what initCamera
     * passes to the ScanHandler.
     */
    static final Set decodeFormats = EnumSet.of(com.google.zxing.BarcodeFormat.QR_CODE);
    public static boolean checkinEnabled = true;
    // ------------------------------缩放-----------------------------------//
    SeekBar zoomSeekBar;
    TextView zoomInView;
    TextView zoomOutView;
    /**
     * Zoom step shared by the volume keys and the seek bar; it is read from the camera in
     * surfaceCreated and kept within 0..maxZoom by onKeyDown.
     */
    int currentZoom;
    int maxZoom;
    Dialog progressDialog;
    /**
     * Created in onCreate; onDestroy removes all its queued messages and nulls it.
     */
    CaptureResultHandler pendingHandler;
    SharedPreferences preferences;
    private LinearLayout backLayout;
    private TextView titleView;
    private InactivityTimer inactivityTimer;
    private BeepVibrator beepManager;
    CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface; // 是否有Surface
    /**
     * Built lazily in initCamera and quit and nulled in onPause, so each resume gets a fresh
     * decode handler.
     */
    ScanHandler captureHandler; // 解码线程
    private ViewfinderView viewfinderView; // 扫描识别窗口
    private Collection formats;
    private String characterSet;
    private GestureDetector gestureDetector;
    private LogOutReceiver logOutReceiver;
    private Map decodeHints;
    /**
     * A single Toast is reused, so a new message replaces the text of the one on screen instead of
     * queueing behind it.
     */
    private Toast toast = null;
    /**
     * Set true as soon as a result is decoded with a network present, and back to false if the
     * payload cannot be decrypted or parsed.
     */
    boolean scanSucceeded; //是否扫描成功
    /**
     * 显示网络状态的view
     */
    TextView networkTipView;
    // ======================================================================//
    final String logTag = getClass().getSimpleName();
    /**
     * Holds the second token of the most recent decrypted payload.
     */
    String courseHours;
    // ======================================================================//
    private final Timer timer = new Timer();
    // ======================================================================//
    /**自定义缩放控制监听*/
    private SeekBar.OnSeekBarChangeListener zoomChangeListener = new ZoomChangeListener(
            this);

    // ======================================================================//
    private final Handler messageHandler = new CaptureHandler(this);
    /**
     * 接收网络状态的广播
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    // ======================================================================//
    void sleep(int ms) {
        // Blocks the calling thread; if it is interrupted the exception is only printed and the
        // method returns early.
        try {
            Thread.currentThread().sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) throws IOException {
        // The camera is opened on the surface first; a ScanHandler is built only when none exists,
        // so a second call keeps the current decode handler.
        cameraManager.openDriver(surfaceHolder);
        if (captureHandler == null) {
            captureHandler = new ScanHandler(CaptureActivity.this,
                    formats, decodeHints, characterSet,
                    cameraManager);
        }
    }

    /**
     * 扫描结果处理
     *
     * @param rawResult 收到的编码结果
     */
    public void handleDecode(final com.google.zxing.Result rawResult, Bitmap barcode) {
        // 判断是否有可用网络
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // With no network available none of this runs, and the decoded result is dropped.
            inactivityTimer.onActivity();
            beepManager.playBeepOrVibrate();
            final String result = rawResult.getText();
            showToast("扫描成功");
            SignTimer.startTime = System.currentTimeMillis();
            scanSucceeded = true;

            try {
                // The text is decrypted with a fixed key and must hold at least four
                // space-separated tokens: code time in ms, course hours, check-in date, course id.
                // A payload with fewer tokens throws on the array index and lands in the catch
                // below.
                String decodeString = CryptoUtils.decrypt(result, "QR_KEY_PLACEHOLDER");
                Log.w(logTag, "解密后的结果：" + decodeString);
                String[] infoArr = decodeString.split(" ");
                String codeTime = infoArr[0];
                courseHours = infoArr[1];
                String checkinDate = infoArr[2];
                String courseId = infoArr[3];
                Log.w(logTag,"codeTime:"+codeTime);
                Log.w(logTag,"courseHourse:"+courseHours);
                Log.w(logTag,"checkTime:"+checkinDate);
                Log.w(logTag,"courseId:"+courseId);
                // A code time that is not a number throws NumberFormatException, which is also
                // handled by the catch below.
                long codeCurrentTime = Long.valueOf(codeTime);
                // Defaults to 0 when no check-in time has been stored, so on a first check-in any
                // positive code time passes the interval test.
                long lastCheckTime = preferences.getLong("currentTime", 0);
                Log.w(logTag, "二维码时间：" + codeCurrentTime);
                Log.w(logTag, "上次签到时间：" + lastCheckTime);
                Log.w(logTag, "两次签到时间间隔：" + (codeCurrentTime - lastCheckTime));
                // The interval is 10*60*1000 = 600000 ms. Example: code time 1000900000 and last
                // time 1000000000 give 900000 > 600000, so the check-in is submitted; a difference
                // of 300000 goes to the else branch.
                if ((codeCurrentTime - lastCheckTime) > (10 * 60 * 1000)) {
                    LoginState.isScanPaused = false;
                    submitCheckin(codeTime, courseHours, checkinDate, courseId);
                    // The progress dialog is shown after the upload thread has started; onDestroy
                    // dismisses it if it still exists.
                    progressDialog = CommonProgressDialog.createDialog(this, "扫描成功，提交签到信息");
                    progressDialog.show();
                } else {
                    // Too soon since the last check-in: the shared pause flag is set, the result
                    // bitmap is cleared and the interval notice is shown. The preview is not
                    // restarted here.
                    LoginState.isScanPaused = true;
                    drawViewfinder();
                    networkTipView.setVisibility(View.VISIBLE);
                    networkTipView.setText(getResources().getString(
                            R.string.time_interval_string));
                }
            } catch (Exception e) {
                // On any failure in decrypting or parsing, the scan is marked failed and the
                // preview is restarted so scanning can go on.
                e.printStackTrace();
                scanSucceeded = false;
                captureHandler.restartPreview();
            }

        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * 提交签到信息
     */
    private void submitCheckin(String codeTime, String courseHours,
                               String checkinDate, String courseId) {
        // The upload runs on a plain new thread and receives this activity together with the four
        // parsed values.
        new Thread(new CaptureUploadTask(this,codeTime,courseHours,checkinDate,courseId)).start();
    }

    /**
     * 广播退出登录
     */
    private void registerLogOutReceiver() {
        logOutReceiver = new LogOutReceiver(this);
        IntentFilter logOutFilter = new IntentFilter();
        // Only the "studentLogOut" action reaches this receiver.
        logOutFilter.addAction("studentLogOut");
        Log.i(logTag, "注册接收退出登陆广播");
        registerReceiver(logOutReceiver, logOutFilter);
    }

    /**
     * 网络状态
     */
    private void registerNetworkReceiver() {
        IntentFilter mFilter = new IntentFilter();
        // Connectivity changes are delivered to networkReceiver.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, mFilter);
    }

    /** 弹出Toast */
    void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(CaptureActivity.this, str,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    // ======================================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(logTag, "onCreate");
        // Keeps the screen on while the scanner is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.checkin_capture);
        // 标题文字处理
        backLayout = (LinearLayout) this.findViewById(R.id.shere_back);
        titleView = (TextView) this.findViewById(R.id.check_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/mini_cartoon.ttf");
        titleView.setTypeface(typeface);
        backLayout.setOnClickListener(new CaptureCloseListener(this));
        // 获取缩放控件
        zoomSeekBar = (SeekBar) findViewById(R.id.verticalSeekBar);
        networkTipView = (TextView) findViewById(R.id.checkin_tv_not_network);
        zoomInView = (TextView) findViewById(R.id.tv_zoomin);
        zoomOutView = (TextView) findViewById(R.id.tv_zoomout);
        zoomSeekBar.setOnSeekBarChangeListener(zoomChangeListener);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepVibrator(this);
        cameraManager = new CameraManager(getApplicationContext());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // The display metrics filled here set the viewfinder's minimum size further down.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both receivers are registered here and unregistered in onDestroy; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerLogOutReceiver();
        registerNetworkReceiver();
        // 获取共享键值对
        preferences = getSharedPreferences("pre_default_user",
                MODE_PRIVATE);
        pendingHandler = new CaptureResultHandler(this);
        // -----------------------------------------------------------------------
        int height = dm.heightPixels + 60;
        int width = dm.widthPixels + 60;
        viewfinderView.setMinimumHeight(height);
        viewfinderView.setMinimumWidth(width);
        viewfinderView.setCameraManager(cameraManager);
        // -----------------------------------------------------------------------
        /** 滑动手势控制 */
        gestureDetector = new GestureDetector(this, new CaptureGestureListener(
                this));
        // Shows the no-network notice at start-up; handleDecode also ignores results while the
        // network is down.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            networkTipView.setVisibility(View.VISIBLE);
            networkTipView.setText(getResources().getString(
                    R.string.not_network_string));
        }
    }

    // ======================================================================//
    @Override
    public void onDestroy() {
        // 停止计时器
        inactivityTimer.shutdown();
        timer.cancel();
        // 取消接收退出登陆视图广播
        unregisterReceiver(logOutReceiver);
        unregisterReceiver(networkReceiver);
        // Clears the shared pause flag so the next scan session does not start paused.
        LoginState.isScanPaused = false;
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (pendingHandler != null) {
            // Passing null removes every pending callback and message, so none of them runs
            // against the destroyed activity.
            pendingHandler.removeCallbacksAndMessages(null);
            pendingHandler = null;
        }
    }

    // ======================================================================//
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume up raises the zoom by one step, up to maxZoom (e.g. at 30 of 30 it stays 30),
            // and returns true so the system volume is unchanged.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (currentZoom < maxZoom) {
                    currentZoom++;
                }
                cameraManager.setZoom(currentZoom);
                zoomSeekBar.setProgress(currentZoom);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down lowers the zoom by one step, stopping at 0.
                if (currentZoom > 0) {
                    currentZoom--;
                } else {
                    currentZoom = 0;
                }
                zoomSeekBar.setProgress(currentZoom);
                cameraManager.setZoom(currentZoom);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // ======================================================================//
    @Override
    public void onPause() {
        com.umeng.analytics.MobclickAgent.onPause(this);
        if (captureHandler != null) {
            // The decode handler is quit and nulled, so initCamera builds a new one on the next
            // resume.
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.stopPreview();
        // If the surface was never created, the callback added by onResume's waiting branch is
        // removed here.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    // ======================================================================//
    @Override
    public void onResume() {
        com.umeng.analytics.MobclickAgent.onResume(this);
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface survived the pause, so the camera is opened directly; if opening fails, the
        // activity finishes.
        if (hasSurface) {
            try {
                initCamera(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
        }
        beepManager.updateSettings();
        inactivityTimer.onResume();
        Intent intent = getIntent();
        // The formats are set to the QR-only set, and the hints are parsed from the launching
        // intent on every resume.
        formats = null;
        characterSet = null;
        formats = decodeFormats;
        decodeHints = HintsParser.parse(intent);
        // With no network, the beep is closed and the preview is stopped and started again.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            beepManager.close();
            cameraManager.stopPreview();
            cameraManager.startPreview();
        }
    }

    // ======================================================================//
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is passed to the gesture detector.
        return gestureDetector.onTouchEvent(event);
    }

    // ======================================================================//
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    // ======================================================================//
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Only the first surfaceCreated after the surface is lost sets up the camera. A camera
            // field that is still null after initCamera means opening failed without an exception,
            // so the user is told and the activity finishes.
            if (!hasSurface) {
                hasSurface = true;
                initCamera(holder);
                if (cameraManager.camera == null) {
                    Log.e(logTag, "摄像头调用失败，请检查是否有打开摄像头权限");
                    showToast("摄像头调用失败，请检查是否有打开摄像头权限");
                    finish();
                } else {
                    // The seek bar range and position are taken from the camera, so the volume
                    // keys and the slider share the same 0..maxZoom scale.
                    maxZoom = cameraManager.getMaxZoom();
                    Log.e("CameraMAXZOOM", maxZoom + "");
                    currentZoom = cameraManager.getZoom();
                    zoomSeekBar.setMax(maxZoom);
                    zoomSeekBar.setProgress(currentZoom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "摄像头异常");
            showToast("摄像头调用失败，请检查是否有打开摄像头权限");
            // Any exception during setup hides the zoom bar and finishes the activity.
            zoomSeekBar.setVisibility(View.INVISIBLE);
            finish();
        }

    }

    // ======================================================================//
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated again.
        hasSurface = false;
        if (cameraManager.camera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame reaches a
            // released camera; the field is then nulled.
            cameraManager.camera.setPreviewCallback(null);
            cameraManager.camera.stopPreview();
            cameraManager.camera.release();
            cameraManager.camera = null;
        }

    }
}
