/*
 * Click handler that closes the SignCountActivity it was built with by calling finish on it.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SignCountActivity activity;

    BackClickListener(SignCountActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
