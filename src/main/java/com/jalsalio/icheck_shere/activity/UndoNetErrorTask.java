/*
 * Run on the UI thread when the recall result cannot be decrypted; shows the network error toast
 * and closes recallDialog.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class UndoNetErrorTask implements Runnable
  {
    final UndoLeaveTask owner;

    UndoNetErrorTask(UndoLeaveTask undoleavetask)
    {
        owner = undoleavetask;
    }

    @Override
    public void run()
    {
        ToastUtils.show(owner.owner, "网络连接异常,请检查网络");
        owner.owner.recallDialog.dismiss();
    }
  }
