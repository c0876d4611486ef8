package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.database.LeaveDao;
import com.jalsalio.icheck_shere.utils.ToastUtils;

class UndoSuccessTask implements Runnable
  {
    final UndoLeaveTask owner;
    private final String leaveId;
    

    UndoSuccessTask(UndoLeaveTask undoleavetask, String s)
    {
        owner = undoleavetask;
        leaveId = s;
    }

    @Override
    public void run()
    {
   
	    // The local record is deleted by user id, leave id and the time interval of the shown leave
	    // before the screen closes.
	    new LeaveDao().deleteLeave(owner.owner, owner.owner.userId,
	                leaveId, owner.owner.leaveInfo.timeInterval);
   
        ToastUtils.show(owner.owner, "撤回请假条成功");
        owner.owner.recallDialog.dismiss();
        // The dialog is dismissed before finish() so it is not left attached to a closing
        // activity.
        owner.owner.finish();
    }
  }
