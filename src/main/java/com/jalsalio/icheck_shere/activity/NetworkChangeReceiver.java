/*
 * Keeps the capture screen in step with connectivity. On a connectivity broadcast it redraws the
 * viewfinder, then sets the static checkinEnabled flag, the network tip view and the camera
 * preview according to whether a network is available.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalsalio.icheck_shere.R;
import com.jalsalio.icheck_shere.utils.NetworkUtils;

 class NetworkChangeReceiver extends BroadcastReceiver {

    NetworkChangeReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only the connectivity action triggers a redraw; any other action skips straight to
            // the availability check below.
            if (!TextUtils.isEmpty(action) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.i(activity.logTag, "接收到网络广播");
                //当网络状态改变的时候，重新绘画界面
                activity.drawViewfinder();
            }
        }
        // Availability is checked on every broadcast, whatever its action. Regaining a network
        // restarts the preview only when checkinEnabled was false, so repeated online broadcasts
        // do nothing more, while each offline broadcast clears the flag and shows the tip again.
        if (!CaptureActivity.checkinEnabled && NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            CaptureActivity.checkinEnabled = true;
            activity.networkTipView.setVisibility(View.GONE);
            activity.captureHandler.restartPreview();
        } else if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            CaptureActivity.checkinEnabled = false;
            activity.networkTipView.setVisibility(View.VISIBLE);
            activity.networkTipView.setText(activity.getResources().getString(R.string.not_network_string));
        }

    }

    final CaptureActivity activity;
}
