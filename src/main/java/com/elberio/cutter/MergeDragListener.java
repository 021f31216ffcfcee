package com.elberio.cutter;

class MergeDragListener implements com.mobeta.android.dslv.o {
	final MergeActivity activity;

	MergeDragListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	// Item moved from one position to another
	@Override
	public void a_(int from, int to) {
		if (from != to) {
			VideoModel item = (VideoModel) activity.adapter.getItem(from);
			activity.adapter.remove(item);
			activity.adapter.insert(item, to);
		}
	}

}
