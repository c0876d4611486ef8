/*
 * Holds a network code from a leave submission and, when run, passes it with the activity's
 * sendDialog to NetworkUtils.handleNetworkCode.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class LeaveErrorCodeTask implements Runnable
  {
    final SubmitLeaveTask owner;
    private final int networkCode;

    LeaveErrorCodeTask(SubmitLeaveTask submitleavetask, int i)
    {
        owner = submitleavetask;
       networkCode = i;
    }

    @Override
    public void run()
    {
    	NetworkUtils.handleNetworkCode(owner.activity, owner.activity.sendDialog, networkCode);
    }
  }
