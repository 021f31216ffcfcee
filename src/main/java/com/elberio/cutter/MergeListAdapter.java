/*
 * Shows the activity's videoList in the merge list, with one item per video showing its thumbnail
 * and name.
 */
package com.elberio.cutter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.muicv.videotools.R;

/**
 * Merge List Adapter
 *
 */
class MergeListAdapter extends ArrayAdapter {
	final MergeActivity activity;

	public MergeListAdapter(MergeActivity mergeActivity, Context context) {
		// The adapter wraps activity.videoList itself, so remove and insert through the adapter
		// change the list that the merge and remove listeners read.
		super(context, R.layout.item_merge, R.id.text, mergeActivity.videoList);
		activity = mergeActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or recycles the item and fills R.id.text, which is then replaced
		// with the video name.
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.text);
		ImageView thumb = (ImageView) view.findViewById(R.id.video_image);

		VideoModel item = activity.videoList.get(position);

		activity.imageLoader.loadThumbnail(
				activity, item.getPath(), thumb);
		textView.setText(item.getName());
		return view;
	}

}
