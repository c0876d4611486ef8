/*
 * Reacts to a Umeng update check for SettingActivity. Status 0 opens Umeng's update dialog with
 * the returned info. Status 1 shows an already-latest toast and status 3 a timeout toast. Any
 * other status is ignored.
 */
package com.jalsalio.icheck_shere.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.jalsalio.icheck_shere.utils.ToastUtils;

final class UpdateCheckListener implements UmengUpdateListener {

	final SettingActivity activity;

	UpdateCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0:// 有版本升级
			com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;

		case 1:
			ToastUtils.show(activity, "已经是最新版本");
			break;

		case 3:
			ToastUtils.show(activity, "连接超时");
			break;
		}
	}
}
