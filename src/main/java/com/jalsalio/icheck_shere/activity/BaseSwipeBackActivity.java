/*
 * Lets an activity be closed by swiping its content sideways. onCreate wraps the activity in a
 * SlidingMenu through SlidingActivityHelper, with a transparent full-size view behind the content
 * and LEFT mode, and listens for the menu opening. When a swipe opens the menu fully, onOpened
 * calls finish, which plays a slide-right exit animation. The setContentView overloads give each
 * content view both to the activity and to the helper. The helper also receives the post-create,
 * save-state and key-up calls. findViewById falls back to the helper's views.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.jalsalio.icheck_shere.R;

public class BaseSwipeBackActivity extends FragmentActivity implements SlidingMenu.OnOpenedListener {

	private SlidingActivityHelper swipeHelper;
	private SlidingMenu slidingMenu;
	
	@Override
	public void onOpened() {
        // A fully opened menu means the swipe reached its end, so it closes the activity rather
        // than showing a menu.
        finish();
	}

    public void addBehindView(View v, LayoutParams params) {
        swipeHelper.setBehindContentView(v, params);
    }

    public SlidingMenu getSlidingMenu() {
        return swipeHelper.getSlidingMenu();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v != null)
            return v;
        // Ids missing from the activity's own view tree are looked up through the helper, which
        // covers the behind view added in onCreate.
        return swipeHelper.findViewById(id);
    }

    public void finish() {
        super.finish();
        // Passing 0 as the enter animation leaves the incoming screen unanimated, while this one
        // slides out to the right.
        overridePendingTransition(0, R.anim.sliding_out_right);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Every other method reads swipeHelper, so it must be created here before
        // setBehindContentView and getSlidingMenu are called below.
        swipeHelper = new SlidingActivityHelper(this);
        swipeHelper.onCreate(savedInstanceState);
        View view = new View(this);
        LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(behindParams);
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The behind view is transparent, so nothing is painted in the space the content uncovers
        // as it slides away.
        setBehindContentView(view);
        //滑动参数的配置
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidth(10);
        // With an offset of 0 the content must be dragged across the whole width before onOpened
        // fires.
        slidingMenu.setBehindOffset(0);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setOnOpenedListener(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        // Full-screen touch mode lets the swipe start anywhere on the content, not only at the
        // edge.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The Menu key is consumed and does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper handles the key-up first; only keys it does not handle reach the activity.
        boolean handled = swipeHelper.onKeyUp(keyCode, event);
        if (!handled) {
            return super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        swipeHelper.onSaveInstanceState(outState);
    }

    public void setBehindContentView(View v) {
       LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
       addBehindView(v, behindParams);
    }

    public void setContentView(int id) {
        // The layout is inflated with a null parent, so the View overload below gives it
        // MATCH_PARENT in both directions.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    public void setContentView(View v) {
       LayoutParams params =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
       setContentView(v, params);
    }

    public void setContentView(View v, LayoutParams params) {
        super.setContentView(v, params);
        // The helper needs the same view and params so the SlidingMenu can take that view as its
        // sliding content.
        swipeHelper.registerAboveContentView(v, params);
    }

}
