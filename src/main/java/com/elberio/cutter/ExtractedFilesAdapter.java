/*
 * Turns the fragment's extractedFiles path list into item views. Count, items and selection state
 * are read straight from the fragment on every call. Each view loads its thumbnail through the
 * fragment's image loader. The indicator and overlay are shown only while selection mode is on and
 * the path is in selectedFiles.
 */
package com.elberio.cutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.muicv.videotools.R;

/**
 * Adapter for extracted frame list
 *
 */
@SuppressLint("DefaultLocale")
class ExtractedFilesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ExtractedFilesFragment fragment;

	public ExtractedFilesAdapter(ExtractedFilesFragment extractedFilesFragment, Activity activity) {
		super();
		fragment = extractedFilesFragment;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fragment.extractedFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.extractedFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ExtractedFileViewHolder viewHolder;
		// Only a new view is inflated and its children looked up; a recycled view gets its holder
		// back from the tag.
		if (view == null) {
			viewHolder = new ExtractedFileViewHolder(this);
			view = inflater.inflate(R.layout.item_extracted_file, null);
			viewHolder.thumbnail = (ImageView) view.findViewById(R.id.imgView);
			viewHolder.indicator = (ImageView) view.findViewById(R.id.imgIndicator);
			viewHolder.overlay = (ImageView) view.findViewById(R.id.imgOverlay);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ExtractedFileViewHolder) view.getTag();
		}

		// Set the thumbnail
		String thumbPath = "file://" + fragment.extractedFiles.get(position);
		fragment.imageLoader.displayImage(thumbPath, viewHolder.thumbnail, fragment.displayOptions);

		// Selection mode
		if (!fragment.selectionMode) {
			// Visibility is set on every path because a recycled view may still show the previous
			// item's selection state.
			viewHolder.indicator.setVisibility(View.GONE);
			viewHolder.overlay.setVisibility(View.GONE);
		} else {
			if (fragment.selectedFiles.contains(fragment.extractedFiles.get(position))) {
				viewHolder.indicator.setVisibility(View.VISIBLE);
				viewHolder.overlay.setVisibility(View.VISIBLE);
			} else {
				viewHolder.indicator.setVisibility(View.GONE);
				viewHolder.overlay.setVisibility(View.GONE);
			}
		}

		return view;
	}

}
