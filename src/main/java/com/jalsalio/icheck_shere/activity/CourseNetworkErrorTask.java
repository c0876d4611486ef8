/*
 * Posted by FetchCourseTask when encrypting or posting fails: it closes the statistics dialog and
 * reports a network error.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class CourseNetworkErrorTask implements Runnable {
	final FetchCourseTask task;

	CourseNetworkErrorTask(FetchCourseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.statDialog.dismiss();
		ToastUtils.show(task.activity, "网络连接异常,请检查网络");
	}

}
