/*
 * Refreshes the extracted-frames and GIF lists each time the output pager settles on a new page,
 * skipping either fragment if it is null; scroll callbacks are ignored.
 */
package com.elberio.cutter;

import android.support.v4.view.ViewPager;

class OutputPageChangeListener implements ViewPager.OnPageChangeListener {
	final OutputActivity activity;

	OutputPageChangeListener(OutputActivity outputActivity) {
		super();
		activity = outputActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Refresh the lists after switching the option
		if (activity.extractedFragment != null) {
			activity.extractedFragment.refresh();
		}
		if (activity.gifFragment != null) {
			activity.gifFragment.refresh();
		}
	}

}
