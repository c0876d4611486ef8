/*
 * Action-mode callback that refuses every text selection menu.
 */
package com.jalsalio.icheck_shere.activity;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The text fields' selection menu: none is shown, so their text is not copied or pasted.
 */
class SelectionCallback implements ActionMode.Callback {

	/**
	 * The context is accepted but not kept.
	 */
	SelectionCallback(Context context) {
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false cancels the action mode before it starts, so the other methods are not
		// reached through it.
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
