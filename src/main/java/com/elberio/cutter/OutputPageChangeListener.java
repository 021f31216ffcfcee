package com.elberio.cutter;

import android.support.v4.view.dq;

class OutputPageChangeListener implements dq {
	final OutputActivity activity;

	OutputPageChangeListener(OutputActivity outputActivity) {
		super();
		activity = outputActivity;
	}

	@Override
	public void b(int state) {

	}

	@Override
	public void a(int position, float offset, int offsetPixels) {

	}

	@Override
	public void a(int position) {
		// Refresh the lists after switching the option
		if (activity.extractedFragment != null) {
			activity.extractedFragment.refresh();
		}
		if (activity.mergedFragment != null) {
			activity.mergedFragment.refresh();
		}
	}

}
