/*
 * Links a page's progress bar to one image load. The bar is shown when loading starts and hidden
 * when loading completes or fails, so it never stays visible after a load ends.
 */
package com.elberio.cutter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	private final ProgressBar progressBar;
	final ImagePagerAdapter adapter;

	ImageLoadListener(ImagePagerAdapter imagePagerAdapter, ProgressBar pBar) {
		super();
		adapter = imagePagerAdapter;
		progressBar = pBar;
	}

	// Loading started
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	// Loading complete
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	// Loading failed
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Hiding the bar on failure leaves an empty image view with no spinner.
		progressBar.setVisibility(View.GONE);
	}
}
