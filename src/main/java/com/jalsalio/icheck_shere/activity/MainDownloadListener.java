/*
 * Reports the progress of an update download with toasts on MainActivity, through the Umeng
 * download callbacks.
 */
package com.jalsalio.icheck_shere.activity;

import com.umeng.update.UmengDownloadListener;
import com.jalsalio.icheck_shere.utils.ToastUtils;

class MainDownloadListener implements UmengDownloadListener {

    MainDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnDownloadStart() {
        ToastUtils.show(activity, "开始下载");
    }

    @Override
    public void OnDownloadUpdate(int progress) {
        // Each progress callback shows the same waiting toast, whatever the progress value.
        ToastUtils.show(activity, "正在下载，请耐心等候...");
    }

    @Override
    public void OnDownloadEnd(int status, String filePath) {
        // status 0 shows the failure toast and 1 the completion toast; any other status shows
        // nothing.
        switch (status) {
            case 0:
                ToastUtils.show(activity, "下载失败");
                break;
            case 1:
                ToastUtils.show(activity, "下载完成");
                break;
        }
    }

    final MainActivity activity;
}
