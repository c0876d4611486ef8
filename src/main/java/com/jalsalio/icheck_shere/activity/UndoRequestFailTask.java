/*
 * Run on the UI thread when an exception other than a decrypt failure ends the recall request;
 * shows the recall-failed toast and closes recallDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class UndoRequestFailTask implements Runnable
  {
    final UndoLeaveTask owner;

    UndoRequestFailTask(UndoLeaveTask undoleavetask)
    {
        owner = undoleavetask;
    }

    @Override
    public void run()
    {
        ToastUtils.show(owner.owner, "撤回请假条失败");
        owner.owner.recallDialog.dismiss();
    }
  }
