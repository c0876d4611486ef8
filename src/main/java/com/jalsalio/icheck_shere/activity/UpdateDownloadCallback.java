/*
 * Turns Umeng download events into toasts for SettingActivity.
 */
package com.jalsalio.icheck_shere.activity;

import com.umeng.update.UmengDownloadListener;
import com.jalsalio.icheck_shere.utils.ToastUtils;

final class UpdateDownloadCallback implements UmengDownloadListener {

	final SettingActivity activity;

	UpdateDownloadCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnDownloadStart() {
		ToastUtils.show(activity, "开始下载");
	}

	@Override
	public void OnDownloadUpdate(int progress) {
		// Fires on every progress callback with the same text, ignoring the progress value.
		ToastUtils.show(activity, "正在下载，请耐心等候...");

	}

	@Override
	public void OnDownloadEnd(int status, String downloadurl) {
		// Only 0 (failed) and 1 (done) show a toast; other status values are silent.
		switch (status) {
		case 0: // 下载失败
			ToastUtils.show(activity, "下载失败");
			break;
		case 1: // 下载成功
			ToastUtils.show(activity, "下载完成");
			break;
		}
	}
}
