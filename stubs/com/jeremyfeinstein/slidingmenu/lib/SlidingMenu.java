/*
 * Stand-in for the sliding-menu library (not served by any registry reached here), written from
 * BaseSwipeBackActivity's calls only. It wraps the screen's content above a behind view; a drag
 * from the left moves the content with the finger; let go past half the width, the menu opens and
 * tells its OnOpenedListener, otherwise the content slides back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    private View behind;
    private View content;
    private OnOpenedListener openedListener;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;
    private int mode = LEFT;
    private int touchMode = TOUCHMODE_FULLSCREEN;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean open;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    public boolean isMenuShowing() {
        return open;
    }

    public void setBehind(View view, ViewGroup.LayoutParams params) {
        if (behind != null)
            removeView(behind);
        behind = view;
        addView(view, 0, params);
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        if (content != null)
            removeView(content);
        content = view;
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        addView(view, params);
    }

    /** The widest the content moves: the whole width less the behind offset. */
    private int openWidth() {
        return Math.max(getWidth() - behindOffset, 1);
    }

    private void slideTo(float x) {
        if (content == null)
            return;
        float offset = Math.max(0, Math.min(x, openWidth()));
        content.setTranslationX(offset);
        if (behind != null)
            behind.setAlpha(1 - fadeDegree * (1 - offset / openWidth()));
    }

    /**
     * This stub moves straight to the open position and calls onOpened at once. The library
     * scrolls the content over with an animation and reports opened when the scroll ends.
     */
    public void showMenu() {
        slideTo(openWidth());
        open = true;
        if (openedListener != null)
            openedListener.onOpened();
    }

    public void showContent() {
        slideTo(0);
        open = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This stub drags only a left menu with full-screen touch; any other mode takes no drag.
        // The library also handles a right-side menu and margin-only touch.
        if (mode != LEFT || touchMode != TOUCHMODE_FULLSCREEN || content == null)
            return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY))
                dragging = true;
            break;
        default:
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null)
            return false;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            slideTo(ev.getX() - downX);
            return true;
        case MotionEvent.ACTION_UP:
            dragging = false;
            if (ev.getX() - downX > openWidth() / 2f)
                showMenu();
            else
                showContent();
            return true;
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            showContent();
            return true;
        default:
            return true;
        }
    }
}
