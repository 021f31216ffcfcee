/*
 * When a drag ends, reorders the merge list by removing the item at from and inserting it again at
 * to.
 */
package com.elberio.cutter;

import com.mobeta.android.dslv.DragSortListView;

class MergeDragListener implements DragSortListView.DropListener {
	final MergeActivity activity;

	MergeDragListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	// Item moved from one position to another
	@Override
	public void drop(int from, int to) {
		// A drop onto the starting position leaves the list unchanged.
		if (from != to) {
			VideoModel item = (VideoModel) activity.adapter.getItem(from);
			activity.adapter.remove(item);
			activity.adapter.insert(item, to);
		}
	}

}
