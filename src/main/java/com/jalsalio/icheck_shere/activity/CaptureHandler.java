/*
 * Hides the zoom seek bar and both zoom buttons when a message with what 0 arrives, then hands
 * every message, including that one, on to PlainHandler.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Message;
import android.view.View;

class CaptureHandler extends PlainHandler {

	final CaptureActivity activity;

	CaptureHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.zoomSeekBar.setVisibility(View.INVISIBLE);
			activity.zoomInView.setVisibility(View.INVISIBLE);
			activity.zoomOutView.setVisibility(View.INVISIBLE);
		}

		super.handleMessage(msg);
	}

}
