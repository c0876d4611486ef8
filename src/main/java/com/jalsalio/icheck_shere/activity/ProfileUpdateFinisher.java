/*
 * Posted from ProfileUpdateTask's finally block, after any notifier that task queued. It dismisses
 * the submit dialog and finishes the activity.
 */
package com.jalsalio.icheck_shere.activity;

final class ProfileUpdateFinisher implements Runnable {

	final ProfileUpdateTask task;

	ProfileUpdateFinisher(ProfileUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.phone.submitDialog.dismiss();
		task.phone.finish();
	}
}
