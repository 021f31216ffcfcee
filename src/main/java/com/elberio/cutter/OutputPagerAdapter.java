package com.elberio.cutter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.muicv.videotools.R;

/**
 * FragmentPagerAdapter for ViewPager
 *
 */
class OutputPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Getting the fragments from the activity means the pager shows the same instances the
	 * activity holds.
	 */
	final OutputActivity activity;
	public OutputPagerAdapter(OutputActivity outputActivity, FragmentManager fm) {
		super(fm);
		activity = outputActivity;
	}

	@Override
	public int getCount() {
		// Must match the cases in getItem and the length of output_tab_names, since getPageTitle
		// indexes that array by position.
		return 4;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		switch (position) {
		case 0:
			fragment = activity.videoFragment;
			break;
		case 1:
			fragment = activity.audioFragment;
			break;
		case 2:
			fragment = activity.extractedFragment;
			break;
		case 3:
			fragment = activity.gifFragment;
			break;

		// Positions outside 0 to 3 return null, as does any position whose activity fragment has
		// not been created yet.
		default:
			break;
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getResources().getStringArray(R.array.output_tab_names)[position];
	}
}
