/*
 * Shows the Umeng update dialog on MainActivity, with the returned response, when an update check
 * reports status 0. Every other status is ignored.
 */
package com.jalsalio.icheck_shere.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MainUpdateListener implements UmengUpdateListener {

    MainUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                //更新
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
        }
    }

    final MainActivity activity;
}
