// Stand-in for the obfuscated name of Universal Image Loader's loader; hands on to ImageLoader.
package com.c.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.c.a.b.f.c;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
	private final ImageLoader loader = ImageLoader.getInstance();

	public g(Context context) {
		synchronized (g.class) {
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
			}
		}
	}

	public void a(String uri, ImageView view, DisplayImageOptions options) {
		loader.displayImage(uri, view, options);
	}

	public void a(String uri, ImageView view, DisplayImageOptions options, c listener) {
		loader.displayImage(uri, view, options, listener);
	}
}
