/*
 * When run, shows one fixed toast on the activity of the owning SubmitLeaveTask and then dismisses
 * that activity's sendDialog, in that order.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class LeaveInfoVerifyFailTask implements Runnable
  {
    final SubmitLeaveTask owner;

    LeaveInfoVerifyFailTask(SubmitLeaveTask submitleavetask)
    {
        owner = submitleavetask;
    }

    @Override
    public void run()
    {
        ToastUtils.show(owner.activity, "\u4FE1\u606F\u9A8C\u8BC1\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u8FDB\u5165\u5E94\u7528\u6216\u91CD\u65B0\u767B\u5F55");
        owner.activity.sendDialog.dismiss();
    }
  }
