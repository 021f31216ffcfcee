package com.elberio.cutter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.muicv.videotools.R;

import java.util.List;

/**
 * GIF pager over EXTRA_FILES (shown in WebViews), opened at EXTRA_POSITION.
 */
public class GifViewerActivity extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewer);
		setupToolbar();

		List<String> paths = getIntent().getStringArrayListExtra("com.elberio.cutter.EXTRA_FILES");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GifPagerAdapter(this, paths));
		pager.setCurrentItem(getIntent().getIntExtra("com.elberio.cutter.EXTRA_POSITION", 0));
	}
}
