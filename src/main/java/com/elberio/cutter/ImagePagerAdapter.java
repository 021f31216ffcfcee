/*
 * Gives a ViewPager one zoomable page per image path. Each page inflates a PhotoView and a
 * progress bar. It then asks the activity's image loader to display the file, passing an
 * ImageLoadListener that shows and hides the bar. destroyItem removes the page. The state and
 * update hooks are empty.
 */
package com.elberio.cutter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.muicv.videotools.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Adapter for image viewer with zooming supported.
 *
 */
class ImagePagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List paths;
	final ImageViewerActivity activity;

	public ImagePagerAdapter(ImageViewerActivity imageViewerActivity, List filePaths) {
		super();
		activity = imageViewerActivity;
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
		View itemView = inflater.inflate(R.layout.item_image_viewer, container, false);

		PhotoView imgView = (PhotoView) itemView.findViewById(R.id.photoView);
		ProgressBar pBarLoading = (ProgressBar) itemView.findViewById(R.id.pBarLoading);

		// imageViewer reference from parent activity
		activity.imgViewer = imgView;
		// imgViewer and currentPosition are overwritten each time a page is created. They follow
		// the page instantiated most recently, which with ViewPager's neighbour preloading can be
		// next to the page on screen.
		activity.currentPosition = position;

		// Display selected image
		String imgPath = "file://" + paths.get(position);
		activity.imageLoader.displayImage(imgPath, imgView, activity.displayOptions, new ImageLoadListener(this, pBarLoading));

		container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object is the page view returned by instantiateItem.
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
