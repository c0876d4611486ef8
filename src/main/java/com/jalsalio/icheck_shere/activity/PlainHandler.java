/*
 * A Handler with no overrides, bound to the looper of the thread that constructs it.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;

class PlainHandler extends Handler{

    public PlainHandler() {
        super();
    }
}
