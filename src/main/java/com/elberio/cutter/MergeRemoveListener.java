/*
 * Removes a dragged-out video from the merge list, then lets the activity update its state.
 */
package com.elberio.cutter;

import com.mobeta.android.dslv.DragSortListView;

class MergeRemoveListener implements DragSortListView.RemoveListener {
	final MergeActivity activity;

	MergeRemoveListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	// Item removed from the list
	@Override
	public void remove(int which) {
		VideoModel item = (VideoModel) activity.adapter.getItem(which);
		activity.adapter.remove(item);
		// updateState runs after the removal, so it sees the shortened list.
		activity.updateState();
	}

}
