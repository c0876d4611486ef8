/*
 * Turns touches on the capture screen into zoom changes. A touch-down reveals the seek bar and its
 * zoom-in and zoom-out views, and vertical drags move the seek bar's progress within 0 to the
 * activity's maxZoom. Each boolean callback returns false, and only onDown and onScroll change
 * anything.
 */
package com.jalsalio.icheck_shere.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CaptureActivity activity;

    CaptureGestureListener(CaptureActivity activity) { this.activity = activity; }

    @Override
    public boolean onDown(MotionEvent e) {
        // Any touch-down makes all three zoom controls visible. Nothing in this listener hides
        // them again.
        activity.zoomSeekBar.setVisibility(View.VISIBLE);
        activity.zoomInView.setVisibility(View.VISIBLE);
        activity.zoomOutView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) { return false; }

    // Vertical swipes step the zoom bar up or down by 6
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Direction comes from the raw start and current Y: a finger above its start raises the
        // zoom, below lowers it. Only events whose rounded distanceY is a multiple of 4 count, so
        // 7.6 rounds to 8 and steps, while 5.2 rounds to 5 and is skipped. A distance of 0 or -8
        // also passes.
        float startY = e1.getRawY();
        int currentY = (int) e2.getRawY();
        if (currentY - startY < 0 && Math.round(distanceY) % 4 == 0) {
            int progress = activity.zoomSeekBar.getProgress() + 6;
            // The result is clamped to maxZoom. For example, progress 97 with maxZoom 100 gives
            // 103, which becomes 100.
            if (progress <= activity.maxZoom) {
                activity.zoomSeekBar.setProgress(progress);
            } else {
                activity.zoomSeekBar.setProgress(activity.maxZoom);
            }
        } else if (currentY - startY > 0 && Math.round(distanceY) % 4 == 0) {
            int progress = activity.zoomSeekBar.getProgress() - 6;
            // The result is clamped at 0. For example, progress 4 gives -2, which becomes 0.
            if (progress >= 0) {
                activity.zoomSeekBar.setProgress(progress);
            } else {
                activity.zoomSeekBar.setProgress(0);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }
}
