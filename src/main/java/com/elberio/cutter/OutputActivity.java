package com.elberio.cutter;

import android.os.Bundle;

import com.elberio.utils.CustomViewPager;
import com.muicv.videotools.R;

/**
 * Output browser: videos, audio, extracted images and GIFs, one page each.
 */
public class OutputActivity extends BaseActivity {
	MediaHelper videoFragment;
	MediaHelper audioFragment;
	ExtractedFilesFragment extractedFragment;
	ExtractedFilesFragment gifFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_output);
		setupToolbar();
		setToolbarTitle(getString(R.string.action_output));

		videoFragment = MediaHelper.newVideoInstance();
		audioFragment = MediaHelper.newAudioInstance();
		extractedFragment = ExtractedFilesFragment.newInstance(MediaHelper.imageDir, false);
		gifFragment = ExtractedFilesFragment.newInstance(MediaHelper.gifDir, true);

		CustomViewPager pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new OutputPagerAdapter(this, getSupportFragmentManager()));
		pager.addOnPageChangeListener(new OutputPageChangeListener(this));
	}
}
