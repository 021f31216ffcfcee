// Stand-in for the obfuscated name of Universal Image Loader's simple loading listener: each event
// is handed on to an overridable a(...) callback that does nothing unless overridden.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class c implements ImageLoadingListener {
	// Loading started
	public void a(String imageUri, View view) {
		// no action by default
	}

	// Loading complete
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// no action by default
	}

	// Loading failed
	public void a(String imageUri, View view, b failReason) {
		// no action by default
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		a(imageUri, view);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, view, new b(failReason));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// no action by default
	}
}
