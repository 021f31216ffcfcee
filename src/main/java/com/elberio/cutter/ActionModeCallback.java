/*
 * Drives the contextual action bar for the extracted-frame list. It inflates the edit menu and
 * sends select-all, unselect-all and delete taps to the fragment. When the action mode ends, it
 * takes the fragment out of selection mode.
 */
package com.elberio.cutter;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.muicv.videotools.R;

/**
 * Callback handler for action mode.
 */
class ActionModeCallback implements ActionMode.Callback {
	final ExtractedFilesFragment fragment;

	ActionModeCallback(ExtractedFilesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_select_all:
				fragment.setAllSelected(true);
				break;
			case R.id.action_unselect_all:
				fragment.setAllSelected(false);
				break;
			case R.id.action_delete:
				fragment.deleteSelected();
				break;
		}
		// Returns true for every item id, including ids that match no case, so each click is
		// reported as handled.
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = fragment.getActivity().getMenuInflater();
		inflater.inflate(R.menu.menu_edit_mode, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.setSelectionMode(false);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// The menu is never changed after it is created, so this returns false to say nothing was
		// updated.
		return false;
	}
}
