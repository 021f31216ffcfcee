package com.elberio.cutter;

import android.content.DialogInterface;

/** Rating dialog's Later: just leave; the dialog comes again next time. */
class RateLaterListener implements DialogInterface.OnClickListener {

	final OptionDialogFragment fragment;

	RateLaterListener(OptionDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
