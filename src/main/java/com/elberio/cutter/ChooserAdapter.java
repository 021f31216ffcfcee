/*
 * Builds the rows of the play/share/delete chooser dialog that MediaHelper.showItemMenu opens,
 * pairing each position's icon resource with its label.
 */
package com.elberio.cutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.muicv.videotools.R;

class ChooserAdapter extends ArrayAdapter {
	final MediaHelper fragment;

	private final String[] labels;

	private final int[] iconIds;

	ChooserAdapter(MediaHelper mediaHelper, Context context,
			int layoutResourceId, String[] items, int[] iconIds,
			String[] labels) {
		super(context, layoutResourceId, items);
		this.fragment = mediaHelper;
		this.iconIds = iconIds;
		this.labels = labels;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused. Position indexes
		// iconIds and labels directly, so both arrays must be at least as long as the items given
		// to the superclass.
		View view = LayoutInflater.from(this.getContext()).inflate(
				R.layout.item_chooser, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.home_image);
		TextView textView = (TextView) view.findViewById(R.id.home_text);
		// The icon is resolved through the fragment's activity, so the fragment must still be
		// attached when the dialog draws its rows.
		imageView.setImageDrawable(fragment.getActivity().getResources()
				.getDrawable(this.iconIds[position]));
		textView.setText(this.labels[position]);
		return view;
	}
}
