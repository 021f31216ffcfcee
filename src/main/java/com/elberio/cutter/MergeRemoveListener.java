package com.elberio.cutter;

class MergeRemoveListener implements com.mobeta.android.dslv.t {
	final MergeActivity activity;

	MergeRemoveListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	// Item removed from the list
	@Override
	public void a(int which) {
		VideoModel item = (VideoModel) activity.adapter.getItem(which);
		activity.adapter.remove(item);
		activity.updateState();
	}

}
