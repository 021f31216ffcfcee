/*
 * Plays the tapped video in the merge list by passing its path to MediaHelper.playVideo.
 */
package com.elberio.cutter;

import android.view.View;
import android.widget.AdapterView;

class MergeItemClickListener implements AdapterView.OnItemClickListener {
	final MergeActivity activity;

	MergeItemClickListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int which, long id) {
		// which is the tapped position in the adapter.
		VideoModel file = (VideoModel) activity.adapter.getItem(which);
		MediaHelper.playVideo(activity, file.getPath());
	}

}
