/*
 * Dispatches a tap in the item chooser: index 0 plays the video, 1 shares it, and any other index
 * asks to confirm deletion; this order must match the arrays in MediaHelper.showItemMenu.
 */
package com.elberio.cutter;

import android.content.DialogInterface;

class ChooserClickListener implements DialogInterface.OnClickListener {

	final MediaHelper fragment;

	private final VideoModel video;

	ChooserClickListener(MediaHelper mediaHelper, VideoModel video) {
		this.fragment = mediaHelper;
		this.video = video;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			MediaHelper.playVideo(fragment.getActivity(), this.video.getPath());
		} else if (which == 1) {
			fragment.shareVideo(this.video.getPath());
		} else {
			fragment.confirmDelete(video);
		}
	}
}
