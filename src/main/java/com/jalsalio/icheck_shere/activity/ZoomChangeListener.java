/*
 * Applies SeekBar moves as camera zoom in CaptureActivity. Each progress change is stored in
 * currentZoom and passed to cameraManager.setZoom, but only while scanSucceeded is false. The
 * start and stop tracking callbacks do nothing.
 */
package com.jalsalio.icheck_shere.activity;

import android.widget.SeekBar;

class ZoomChangeListener implements SeekBar.OnSeekBarChangeListener {
	final CaptureActivity activity;

	ZoomChangeListener(CaptureActivity activity) {
		this.activity=activity;
	}

	@Override
	
	/**
	 * 该方法时候可拖动时触发
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so changes the code makes to the bar are applied the same way as
		// drags.
		if (!this.activity.scanSucceeded) {
			// 扫描过程中才可进行更改缩放比率
			this.activity.currentZoom = progress;
			// currentZoom is stored even with no cameraManager, so the value is kept while the
			// camera call is skipped.
			if (this.activity.cameraManager != null) {
				this.activity.cameraManager.setZoom(this.activity.currentZoom);
			}
		}
	}

	@Override
	// 当拖动条开始拖动的时候调用。
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	// 当拖动条停止拖动的时候调用。
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
