/*
 * Stand-in for the sliding-menu library's activity helper (not served by any registry reached
 * here), with the members BaseSwipeBackActivity calls; onPostCreate puts the menu around the
 * screen's content.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
    private final Activity activity;
    private SlidingMenu menu;
    private View content;
    private LayoutParams contentParams;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        menu = new SlidingMenu(activity);
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    public void registerAboveContentView(View view, LayoutParams params) {
        content = view;
        contentParams = params;
    }

    public void setBehindContentView(View view, LayoutParams params) {
        menu.setBehind(view, params);
    }

    /**
     * If nothing is registered, this stub returns quietly where the library's helper throws. It
     * also ignores savedInstanceState, so a menu saved open comes back closed.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (content == null || menu.getParent() != null)
            return;
        ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
        menu.setContent(content, contentParams);
        screen.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SlidingActivityHelper.open", menu.isMenuShowing());
    }

    public View findViewById(int id) {
        return menu == null ? null : menu.findViewById(id);
    }

    /** Back with the menu open closes it instead of the screen. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menu.isMenuShowing()) {
            menu.showContent();
            return true;
        }
        return false;
    }
}
