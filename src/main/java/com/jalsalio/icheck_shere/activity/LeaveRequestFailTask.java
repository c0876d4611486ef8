/*
 * Displays one fixed toast on the submitting activity and then closes its sendDialog, using the
 * activity reached through the owning SubmitLeaveTask.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LeaveRequestFailTask implements Runnable
  {
    final SubmitLeaveTask owner;

    LeaveRequestFailTask(SubmitLeaveTask submitleavetask)
    {
        owner = submitleavetask;
    }

    @Override
    public void run()
    {
        ToastUtils.show(owner.activity, "\u8BF7\u6C42\u5931\u8D25");
        owner.activity.sendDialog.dismiss();
    }
  }
