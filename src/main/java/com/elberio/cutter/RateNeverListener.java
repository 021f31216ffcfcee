package com.elberio.cutter;

import android.content.DialogInterface;

import com.elberio.utils.VideoCutterPrefs;

/** Rating dialog's Never: stop asking and leave. */
class RateNeverListener implements DialogInterface.OnClickListener {

	final OptionDialogFragment fragment;

	RateNeverListener(OptionDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VideoCutterPrefs.getInstance(fragment.getActivity()).setRated(true);
		fragment.getActivity().finish();
	}
}
