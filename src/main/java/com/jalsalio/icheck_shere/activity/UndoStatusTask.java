/*
 * UndoLeaveTask runs it on the UI thread for each decrypted statusCode except 10001. It turns the
 * code into a toast on the details activity: 0 asks the user to re-enter the app or log in again,
 * 1 reports a request error, and anything else a failed recall.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.ToastUtils;

class UndoStatusTask implements Runnable
  {
    final UndoLeaveTask owner;
    private final int statusCode;

    UndoStatusTask(UndoLeaveTask undoleavetask, int i)
    {
        owner = undoleavetask;
        statusCode = i;
    }

    @Override
    public void run()
    {
        // 0 and 1 have their own toasts; any other status is a failed recall. Each closes
        // recallDialog.
        switch(statusCode)
        {
        default:
            ToastUtils.show(owner.owner, "撤回请假条失败");
            owner.owner.recallDialog.dismiss();
            break;

        case 0:
            ToastUtils.show(owner.owner, "信息验证失败，请重新进入应用或重新登录");
            owner.owner.recallDialog.dismiss();
            break;
        
        case 1:
            ToastUtils.show(owner.owner, "请求异常");
        owner.owner.recallDialog.dismiss();

    	break;
        }
    }
  }
