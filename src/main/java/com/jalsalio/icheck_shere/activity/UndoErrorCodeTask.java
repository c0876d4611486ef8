/*
 * UndoLeaveTask runs it on the UI thread for any network_code other than 200; it passes the code
 * and recallDialog to NetworkUtils.handleNetworkCode.
 */
package com.jalsalio.icheck_shere.activity;

import com.jalsalio.icheck_shere.utils.NetworkUtils;

class UndoErrorCodeTask implements Runnable
  {
    final UndoLeaveTask owner;
    private final int networkCode;

    UndoErrorCodeTask(UndoLeaveTask undoleavetask, int i)
    {
        owner = undoleavetask;
        networkCode = i;
    }

    @Override
    public void run()
    {
    	NetworkUtils.handleNetworkCode(owner.owner, owner.owner.recallDialog, networkCode);
    }
  }
