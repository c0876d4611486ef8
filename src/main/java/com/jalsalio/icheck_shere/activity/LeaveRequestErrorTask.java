/*
 * When run, shows a fixed toast text on the owning SubmitLeaveTask's activity, then dismisses that
 * activity's sendDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LeaveRequestErrorTask implements Runnable
  {
    final SubmitLeaveTask owner;

    LeaveRequestErrorTask(SubmitLeaveTask submitleavetask)
    {
        owner = submitleavetask;
    }

    @Override
    public void run()
    {
        ToastUtils.show(owner.activity, "\u8BF7\u6C42\u5F02\u5E38");
        owner.activity.sendDialog.dismiss();
    }
  }
