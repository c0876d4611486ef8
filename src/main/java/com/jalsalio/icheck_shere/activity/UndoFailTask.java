/*
 * Run on the UI thread when the recall reply is empty; shows the recall-failed toast and closes
 * recallDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class UndoFailTask implements Runnable
  {
    final UndoLeaveTask owner;

    UndoFailTask(UndoLeaveTask undoleavetask)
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
