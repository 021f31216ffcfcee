package com.elberio.cutter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class ImageLoadListener extends com.c.a.b.f.c {
	private final ProgressBar progressBar;
	final ImagePagerAdapter adapter;

	ImageLoadListener(ImagePagerAdapter imagePagerAdapter, ProgressBar pBar) {
		super();
		adapter = imagePagerAdapter;
		progressBar = pBar;
	}

	// Loading started
	@Override
	public void a(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	// Loading complete
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}

	// Loading failed
	@Override
	public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
		progressBar.setVisibility(View.GONE);
	}
}
