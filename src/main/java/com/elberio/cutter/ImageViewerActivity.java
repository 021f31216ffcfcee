package com.elberio.cutter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.muicv.videotools.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable image pager over EXTRA_FILES, opened at EXTRA_POSITION.
 */
public class ImageViewerActivity extends BaseActivity {
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	PhotoView imgViewer;
	int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewer);
		setupToolbar();

		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnFail(R.drawable.ic_empty_video).build();
		List<String> paths = getIntent().getStringArrayListExtra("com.elberio.cutter.EXTRA_FILES");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(this, paths));
		pager.setCurrentItem(getIntent().getIntExtra("com.elberio.cutter.EXTRA_POSITION", 0));
	}
}
