/*
 * On a Umeng update check result of 0, shows SettingActivity's updateBadge. Other statuses leave
 * the badge as it is, so this listener never hides it.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateVisibilityListener implements UmengUpdateListener {

	final SettingActivity activity;

	UpdateVisibilityListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0:// 有版本升级
			activity.updateBadge.setVisibility(View.VISIBLE);
			break;
		}
	}
}
