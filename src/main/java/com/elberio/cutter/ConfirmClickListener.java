/*
 * Handles the confirming button of a dialog owned by an OptionDialogFragment: it stores the rated
 * flag in the preferences, then calls MediaUtils.openPlayStore.
 */
package com.elberio.cutter;

import android.content.DialogInterface;

import com.elberio.utils.MediaUtils;
import com.elberio.utils.VideoCutterPrefs;

/**
 * 
 * Confirmation click listener.
 * 
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

	final OptionDialogFragment fragment;

	ConfirmClickListener(OptionDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VideoCutterPrefs.getInstance(fragment.getActivity())
				.setRated(true);
		MediaUtils.openPlayStore(fragment.getActivity());
	}
}
