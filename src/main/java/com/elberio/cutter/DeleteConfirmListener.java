/*
 * Performs a confirmed delete: removes the file if it exists, drops the model from the fragment's
 * list, and deletes its media store entry as audio when mediaType is 1. It then refreshes the
 * adapter and lets updateEmptyView show the message if the list became empty.
 */
package com.elberio.cutter;

import android.content.DialogInterface;

import com.elberio.utils.MediaUtils;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final MediaHelper fragment;

	private final VideoModel video;

	DeleteConfirmListener(MediaHelper fragment,
			VideoModel video) {
		this.fragment = fragment;
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(this.video.getPath());
		if (file.exists()) {
			file.delete();
		}
		fragment.videos.remove(video);
		boolean isAudio = fragment.mediaType == 1;
		MediaUtils
				.deleteMediaEntry(fragment.getActivity(), this.video.getPath(), isAudio);
		fragment.adapter.notifyDataSetChanged();
		fragment.updateEmptyView();
	}
}
