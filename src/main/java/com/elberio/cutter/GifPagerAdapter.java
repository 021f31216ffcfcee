/*
 * Gives a ViewPager one page per GIF path. Each page is a WebView that loads the file by URL on a
 * black background. Pages are added in instantiateItem and removed in destroyItem. The state
 * saving and update hooks do nothing, so no page state survives recreation.
 */
package com.elberio.cutter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;

import com.muicv.videotools.R;

import java.util.List;

/**
 * Adapter for GIF viewer. GIF is displayed using WebView.
 *
 */
class GifPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List paths;
	final GifViewerActivity activity;

	public GifPagerAdapter(GifViewerActivity gifViewerActivity, List filePaths) {
		super();
		activity = gifViewerActivity;
		paths = filePaths;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.item_gif_viewer, container, false);

		// Display GIF
		activity.webView = (WebView) itemView.findViewById(R.id.webView);
		// activity.webView is overwritten each time a page is created, so it points to the page
		// created most recently. Because ViewPager builds neighbouring pages ahead of time, that
		// page may not be the one on screen.
		activity.webView.setBackgroundColor(Color.BLACK);
		activity.webView.loadUrl("file://" + (paths.get(position)));

		// FILL_PARENT makes the page fill the pager in both width and height.
		container.addView(itemView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object returned by instantiateItem is the page view itself, so identity is a
		// plain equals check.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

}
