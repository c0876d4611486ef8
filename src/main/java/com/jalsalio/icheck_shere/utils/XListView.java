/*
 * Turns vertical touch movement into a growing header whose height follows the finger. The
 * header's text changes once the pull passes 60 dp, and releasing beyond that starts a refresh.
 * refreshing blocks further pulls until the owner calls stopRefresh, which collapses the header.
 * Every touch is still passed on to the list's own scrolling.
 */
package com.jalsalio.icheck_shere.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * An expandable list with a pull-to-refresh header (its only header): pulling the list down past
 * the header's height while it shows the first row calls onRefresh once, until stopRefresh.
 */
public class XListView extends ExpandableListView {
    private final TextView header;
    private RefreshListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private float lastY = -1;
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(android.view.Gravity.CENTER);
        header.setHeight(0);
        // Added as a non-selectable header with zero height, so it takes list position 0 and stays
        // hidden until pulled.
        addHeaderView(header, null, false);
    }

    public void setXListViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setHeight(0);
    }

    private int threshold() {
        // 60 dp in pixels; for example, density 2 gives 120 px.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move with no down before it starts measuring from here.
            if (lastY < 0)
                lastY = ev.getRawY();
            float pulled = ev.getRawY() - lastY;
            // getFirstVisiblePosition() == 0 means the header row is in view, so the list is at
            // its top; an upward (negative) pull is ignored.
            if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                header.setHeight((int) pulled);
                header.setText(pulled > threshold() ? "松开刷新" : "下拉刷新");
            }
            break;
        default: // up or cancel
            // Any action other than down and move lands here.
            float distance = ev.getRawY() - lastY;
            // This is reset so the next gesture measures from its own down.
            lastY = -1;
            if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && distance > threshold()) {
                refreshing = true;
                // The header stays at the threshold height with the refreshing text, plus the last
                // update time on a second line when one was set.
                header.setHeight(threshold());
                header.setText("正在刷新…" + (refreshTime.isEmpty() ? "" : "\n上次更新：" + refreshTime));
                if (listener != null)
                    listener.onRefresh();
            } else if (!refreshing) {
                // A short pull, or any pull while refresh is disabled, snaps the header back.
                header.setHeight(0);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }
}
