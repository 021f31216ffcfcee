/*
 * Shows the chooser's folder list, with each element drawn as the folder icon followed by the
 * File's name.
 */
package com.elberio.cutter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.muicv.videotools.R;

import java.io.File;
import java.util.List;

// An ArrayAdapter that assigns that file name and icon to on screen
class FolderListAdapter extends ArrayAdapter {
	private Activity activity;
	/**
	 * This is the same list given to the superclass; getView casts its elements to File, so it
	 * must hold only File objects.
	 */
	private List items;
	final FolderChooser chooser;

	public FolderListAdapter(FolderChooser folderChooser,
			Activity activity, List objects) {
		super(activity, R.layout.item_chooser, objects);
		chooser = folderChooser;
		this.activity = activity;
		items = objects;
	}

	public void bindFolder(File folder, FolderViewHolder holder) {
		String name = folder.getName();
		holder.iconView.setImageResource(R.drawable.ic_folder);
		holder.nameView.setText(name);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is stored in the tag when the view is first inflated and read back when the
		// view is recycled.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_chooser,
					null);
			FolderViewHolder holder = new FolderViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.home_text);
			holder.iconView = (ImageView) view.findViewById(R.id.home_image);
			view.setTag(holder);
		}

		FolderViewHolder holder = (FolderViewHolder) view.getTag();
		// Only the last path segment is shown, for example /sdcard/Movies shows as Movies.
		bindFolder((File) items.get(position), holder);
		return view;
	}

}
